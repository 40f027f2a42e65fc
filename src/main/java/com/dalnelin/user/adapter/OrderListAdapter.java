/*
 * Binds an order list whose entries can carry a section title, an order body, or both, reusing
 * recycled row views. The orderType selects whether a title is shown and which formatted count
 * string it uses. isValue decides whether the order body is shown. Because views are recycled,
 * each branch explicitly shows or hides the parts it controls, clears the old avatar and resets
 * the badge.
 */
package com.dalnelin.user.adapter;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnelin.user.R;
import com.dalnelin.user.base.BaseAdap;
import com.dalnelin.user.interfaces.OnClick;
import com.dalnelin.user.model.OrderListItem;

import java.util.ArrayList;

/**
 * 订单列表的adapter
 */
public abstract class OrderListAdapter extends BaseAdap {

	/**
	 * Raw list whose elements are cast to OrderListItem.
	 */
	private ArrayList orders;
	private OnClick listener;
	
	/**
	 * Reassigned on every getView call rather than set once.
	 */
	private Resources resources;

	public OrderListAdapter(ArrayList orders, OnClick listener) {
		this.orders = orders;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// Reuses a recycled row when one is given, so every field below must be reset for the new
		// order.
		if(convertView == null) {
			convertView = inflate(R.layout.layout_orderlist);
		}
		// Read here rather than in the constructor: the subclass gives its context only once
		// constructed.
		resources = getContext().getResources();
		
		//首先修改title
		OrderListItem order = (OrderListItem) orders.get(position);
		
		RelativeLayout title_layout = findRelativeLayoutById(R.id.rl_orderlist_title, convertView);
		TextView tv_title = findTextViewById(R.id.tv_orderlist_title, convertView);
		// -1：不显示
		// 0：进行中
		// 1：已完成
		// 2：已取消
		switch(order.getOrderType()) {
		case -1: viewGone(title_layout); break;
		// Fills the title template with the section's count.
		case 0: setText(tv_title, String.format(resources.getString(R.string.tv_orderlist_item_title_ing), order.getCount())); viewShow(title_layout); break;
		case 1: setText(tv_title, String.format(resources.getString(R.string.tv_orderlist_item_title_done), order.getCount())); viewShow(title_layout); break;
		case 2: setText(tv_title, String.format(resources.getString(R.string.tv_orderlist_item_title_cancel), order.getCount())); viewShow(title_layout); break;
		}
		
		//根据是否有值显示item
		RelativeLayout item_layout = findRelativeLayoutById(R.id.rl_orderlist_item, convertView);
		// Entries without a value show only their title part, with the order body gone.
		if(order.isValue()) {
			viewShow(item_layout);
			// The click listener is attached only to rows that show an order body.
			listener.setClick(item_layout);
			
			// Any exception while binding the avatar or badge is swallowed, so the rest of the row
			// still gets bound.
			try {
				//司机头像，司机认证
				ImageView iv = findImageViewById(R.id.iv_layout_orderlist_driver_avatar, convertView);
				// Clears the image left over from the recycled row before the new avatar is set
				// with the loading placeholder.
				iv.setImageResource(0);
				setImageView(iv, order.getHeadPicUrl(), R.drawable.loading);
				
				// A literal-first comparison, so a null value simply hides the badge. The explicit
				// hide in the else branch undoes a badge shown by a recycled row.
				if("1".equals(order.getRealData())) {
					viewShow(R.id.iv_layout_orderlist_driver_avatar_confirm, convertView);
				} else {
					viewGone(convertView.findViewById(R.id.iv_layout_orderlist_driver_avatar_confirm));
				}
			} catch (Exception e) {
			}
			
			//订单状态
			TextView tv_ordertype = findTextViewById(R.id.tv_orderlist_orderstate, convertView);
			// Starts empty, so a state code outside 0 to 10 shows blank text.
			String state = "";
			
			switch(order.getOrderState()) {
			case 0:
				state = "未付款";
				break;
			case 1:
				state = "车辆指派中";
				break;
			case 2:
				state = "车辆已派遣";
				break;
			case 3:
				state = "正在出行";
				break;
			case 4:
				state = "行程结束";
				break;
			case 5:
				state = "已评价";
				break;
			case 6:
				state = "退款完成";
				break;
			case 7:
				state = "退款中";
				break;
			case 8:
				state = "订单已取消";
				break;
			case 9:
				state = "投诉处理中";
				break;
			case 10:
				state = "投诉处理完成";
				break;
			}
			
			setText(tv_ordertype, state);
			
			//起点，时间，司机姓名
			TextView tv_startplace = findTextViewById(R.id.tv_orderlist_city, convertView);
			TextView tv_starttime = findTextViewById(R.id.tv_orderlist_date, convertView);
			TextView tv_name = findTextViewById(R.id.tv_orderlist_name, convertView);
			
			setText(tv_startplace, order.getStartPlace());
			// Shows the period as the start time, the "至" separator, then the end time.
			setText(tv_starttime, order.getOrderStartTime() + "至" + order.getOrderEndTime());
			setText(tv_name, order.getPersonName());
			
		} else {
			viewGone(item_layout);
		}
		
		return convertView;
	}
}
