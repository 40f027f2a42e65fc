/*
 * Renders a tour itinerary, one TravelDay per row, reusing row views through a cached holder. Each
 * row shows a spot name, a description, up to two images, optional play and hotel suggestions with
 * their tips heading, and an optional driving distance. Each of these is shown or hidden so
 * recycled rows are reset. The item's type then decides whether the day header shows and which
 * padding the row gets. Padding values pass through adjustSize before use.
 */
package com.dalnelin.user.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnelin.user.R;
import com.dalnelin.user.base.BaseAdap;
import com.dalnelin.user.interfaces.OnClick;
import com.dalnelin.user.model.TravelDay;
import com.dalnelin.user.utils.StringUtils;

import java.util.List;

/**
 * 旅游线路详情页面的adapter
 */
public abstract class TourismLineDetailAdapter extends BaseAdap {

	/**
	 * Raw list whose elements are cast to TravelDay.
	 */
	private List items;
	private OnClick listener;
	/**
	 * Raw sizes that are passed through adjustSize when applied: the top is 40, the bottom is 160
	 * (four times 40) and the middle is 20.
	 */
	private int smallPadding = 40, topPadding = smallPadding, bottomPadding = smallPadding*4, middlePadding = 20;
	private int rightPadding = 55; //右边距
	private int leftPadding = 83; //左边距

	public TourismLineDetailAdapter(List items, OnClick listener) {
		this.items = items;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the TravelDay.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TourismLineDetailViewHolder holder = null;

		//item实体
		TravelDay item = (TravelDay) items.get(position);
		
		// A new view gets its child lookups done once and stored in the holder. Recycled views
		// skip those lookups and read the holder back from the view's tag.
		if (convertView == null) {
			convertView = inflate(R.layout.layout_tourismlinedetail_item);
			holder = new TourismLineDetailViewHolder();

			//整体布局，设置padding
			holder.itemLayout = findLinearLayoutById(R.id.ll_layout_tld_item, convertView);
			//线路布局
			holder.lineLayout = findLinearLayoutById(R.id.ll_layout_tld_item_line, convertView);
			//距离上/下个景点布局
			holder.spotDistanceLayout = findLinearLayoutById(R.id.ll_layout_tld_item_spot_distance, convertView);
			//景点第一个图片
			holder.spotPic1 = findImageViewById(R.id.iv_layout_tld_item_spot_pic1, convertView);
			// The tag is set only when the view is created. For example, a view created at
			// position 3 keeps "3up" when it is later reused for position 7.
			holder.spotPic1.setTag(position+"up");
			//景点第二个图片
			holder.spotPic2 = findImageViewById(R.id.iv_layout_tld_item_spot_pic2, convertView);
			holder.spotPic2.setTag(position+"down");
			//第几天
			holder.dayText = findTextViewById(R.id.tv_layout_tld_item_line_day, convertView);
			//线路
			holder.lineSpotText = findTextViewById(R.id.tv_layout_tld_item_line_spot, convertView);
			//线路描述
			holder.lineDescText = findTextViewById(R.id.tv_layout_tld_item_line_desc, convertView);
			//景点名字
			holder.spotNameText = findTextViewById(R.id.tv_layout_tld_item_spot_name, convertView);
			//景点描述
			holder.spotDescText = findTextViewById(R.id.tv_layout_tld_item_spot_desc, convertView);
			//游览小贴士
			holder.spotTipsText = findTextViewById(R.id.tv_layout_tld_item_spot_tips, convertView);
			//建议游玩
			holder.spotAdviceText = findTextViewById(R.id.tv_layout_tld_item_spot_advice, convertView);
			//建议住宿
			holder.spotHotelText = findTextViewById(R.id.tv_layout_tld_item_spot_hotel, convertView);
			//距离
			holder.spotDistanceText = findTextViewById(R.id.tv_layout_tld_item_spot_distance, convertView);

			// Stores the holder so a recycled view can skip the lookups.
			convertView.setTag(holder);
		} else {
			holder = (TourismLineDetailViewHolder) convertView.getTag();
			
			// A visible picture is blanked before rebinding so the previous row's image does not
			// show while the new one loads.
			if(holder.spotPic1.isShown()) {
				holder.spotPic1.setImageResource(0);
			}
			
			if(holder.spotPic2.isShown()) {
				holder.spotPic2.setImageResource(0);
			}
		}

		//景点名称
		setOptionalText(holder.spotNameText, item.getSpotName());

		//景点描述
		setOptionalText(holder.spotDescText, item.getSpotDesc());

		//景点图片
		if(item.getSpotImg() == null || item.getSpotImg().size() == 0) {
			// Both a null image list and an empty one hide both pictures.
			viewGone(holder.spotPic1);
			viewGone(holder.spotPic2);
		} else {
			// With two or more images, only the first two are shown. For example, three images
			// display indices 0 and 1.
			if(item.getSpotImg().size() > 1) {
				viewShow(holder.spotPic1);
				viewShow(holder.spotPic2);
				setImageView(holder.spotPic1, (String)item.getSpotImg().get(0), R.drawable.loading);
				setImageView(holder.spotPic2, (String)item.getSpotImg().get(1), R.drawable.loading);
			} else if(item.getSpotImg().size() > 0) {
				// Exactly one image shows in the first slot, and the second slot is hidden.
				viewShow(holder.spotPic1);
				setImageView(holder.spotPic1, (String)item.getSpotImg().get(0), R.drawable.loading);
				viewGone(holder.spotPic2);
			}
		}
		
		//景点建议游玩
		if(StringUtils.isNotEmpty(item.getTravelSuggest())) {
			// The suggestion is prefixed with its label and shown only when it is non-empty.
			setText(holder.spotAdviceText, "建议游玩：" + item.getTravelSuggest());
			viewShow(holder.spotAdviceText);
		} else {
			viewGone(holder.spotAdviceText);
		}
		
		//建议住宿
		if(StringUtils.isNotEmpty(item.getGrogshopSuggest())) {
			setText(holder.spotHotelText, "建议住宿：" + item.getGrogshopSuggest());
			viewShow(holder.spotHotelText);
		} else {
			viewGone(holder.spotHotelText);
		}
		
		//建议游玩和建议住宿都无，隐藏游览小贴士
		if(!StringUtils.isNotEmpty(item.getTravelSuggest()) && !StringUtils.isNotEmpty(item.getGrogshopSuggest())) {
			// The tips heading is hidden only when both suggestions are empty. It is shown if
			// either one is present.
			viewGone(holder.spotTipsText);
		} else {
			viewShow(holder.spotTipsText);
		}
		
		//距离上/下一个景点信息
		if(StringUtils.isNotEmpty(item.getDrivingRange())) {
			// The distance block appears only when a driving range is given.
			viewShow(holder.spotDistanceLayout);
			
			setText(holder.spotDistanceText, item.getDrivingRange());
		} else {
			viewGone(holder.spotDistanceLayout);
		}

		// ALL and TOP rows show the day header with the day number, spot string and optional
		// description; MIDDLE and BOTTOM rows hide it.
		switch (item.getType()) {
		case ALL:
			viewShow(holder.lineLayout);

			// The first-row check wins. For example, in a one-row list, position 0 is also the
			// last row, yet it gets the top padding and only the small bottom padding.
			if (position == 0) {
				holder.itemLayout.setPadding(adjustSize(leftPadding), adjustSize(topPadding), adjustSize(rightPadding), adjustSize(smallPadding));
			} else if (position == getCount() - 1) {
				holder.itemLayout.setPadding(adjustSize(leftPadding), adjustSize(smallPadding), adjustSize(rightPadding), adjustSize(bottomPadding));
			} else {
				holder.itemLayout.setPadding(adjustSize(leftPadding), adjustSize(smallPadding), adjustSize(rightPadding), 0);
			}

			setText(holder.dayText, "D" + item.getDays());
			setText(holder.lineSpotText, item.getSpotString());
			setOptionalText(holder.lineDescText, item.getLineNodeDesc());
			break;
		// A TOP row gets no bottom padding, so it sits flush against the following row.
		case TOP:
			viewShow(holder.lineLayout);

			if (position == 0) {
				holder.itemLayout.setPadding(adjustSize(leftPadding), adjustSize(topPadding), adjustSize(rightPadding), 0);
			} else {
				holder.itemLayout.setPadding(adjustSize(leftPadding), adjustSize(smallPadding), adjustSize(rightPadding), 0);
			}

			setText(holder.dayText, "D" + item.getDays());
			setText(holder.lineSpotText, item.getSpotString());
			setOptionalText(holder.lineDescText, item.getLineNodeDesc());
			break;
		// A MIDDLE row uses the smaller middle top padding and no bottom padding.
		case MIDDLE:
			viewGone(holder.lineLayout);

			holder.itemLayout.setPadding(adjustSize(leftPadding), adjustSize(middlePadding), adjustSize(rightPadding), 0);
			break;
		case BOTTOM:
			viewGone(holder.lineLayout);

			// Only a BOTTOM row in the last position gets the large bottom padding.
			if (position == getCount() - 1) {
				holder.itemLayout.setPadding(adjustSize(leftPadding), adjustSize(middlePadding), adjustSize(rightPadding), adjustSize(bottomPadding));
			} else {
				holder.itemLayout.setPadding(adjustSize(leftPadding), adjustSize(middlePadding), adjustSize(rightPadding), 0);
			}
			break;
		}
		
		return convertView;
	}
	
	/**
	 * Text is shown only when it is not empty; otherwise the view is
	 * gone, which also clears a recycled row.
	 */
	private void setOptionalText(TextView tv, String text) {
		if(StringUtils.isNotEmpty(text)) {
			setText(tv, text);
			viewShow(tv);
		} else {
			viewGone(tv);
		}
	}
}
