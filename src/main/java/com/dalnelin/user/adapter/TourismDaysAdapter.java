/*
 * Draws the day selector of a tour line as labelled chips, "D1" to "Dn". A selected day gets a red
 * circle and white text; an unselected day gets a white circle and gray text. A connecting line
 * follows every chip except the last. Each chip's text view is registered with the shared
 * listener.
 */
package com.dalnelin.user.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnelin.user.R;
import com.dalnelin.user.base.BaseAdap;
import com.dalnelin.user.interfaces.OnClick;
import com.dalnelin.user.model.SelectableItem;

import java.util.List;

/**
 * 旅游线路页面的天数adapter
 */
public abstract class TourismDaysAdapter extends BaseAdap {

	/**
	 * Raw list whose elements are cast to SelectableItem to read the selection state.
	 */
	private List days;
	private OnClick listener;

	public TourismDaysAdapter(List days, OnClick listener) {
		this.days = days;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return days.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the list element.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflated fresh each time, so the connector line is visible unless it is hidden below.
		View view = inflate(R.layout.layout_tourismlinedetaildays_item);

		TextView tv_text = findTextViewById(R.id.tv_layout_tld_days_item_pic, view);
		ImageView iv_line = findImageViewById(R.id.iv_layout_tld_days_item_line, view);
		
		//点击
		listener.setClick(tv_text);
		
		//背景、颜色
		SelectableItem item = (SelectableItem) days.get(position);
		// The chip's colours come only from this flag, so the caller flips isSelect and redraws to
		// move the highlight.
		if(item.isSelect()) {
			tv_text.setBackgroundResource(R.drawable.circle_red);
			tv_text.setTextColor(Color.parseColor(getString(R.color.white)));
		} else {
			tv_text.setBackgroundResource(R.drawable.circle_white);
			tv_text.setTextColor(Color.parseColor(getString(R.color.text_gray)));
		}
		
		// The label comes from the position, not the item. For example, position 2 shows "D3".
		setText(tv_text, "D" + (position + 1));
		
		//最后一个隐藏
		if(position == getCount() - 1) {
			// The last chip has no day after it, so its connector is removed.
			viewGone(iv_line);
		}

		return view;
	}
}
