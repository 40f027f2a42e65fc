/*
 * Binds a list of coupons into one list row each. Each row is a freshly inflated coupon layout
 * showing the amount, the optional minimum-spend line, the city, the name and the validity period.
 * The row's outer layout is then handed to the shared click listener.
 */
package com.dalnelin.user.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnelin.user.R;
import com.dalnelin.user.base.BaseAdap;
import com.dalnelin.user.interfaces.OnClick;
import com.dalnelin.user.model.CouponInfo;
import com.dalnelin.user.utils.StarRatingUtils;

import java.util.ArrayList;

/**
 * 优惠券列表的adapter
 */
public abstract class CouponAdapter extends BaseAdap {

	/**
	 * Held by reference, so changes the caller makes to the list show up on the next redraw;
	 * elements are cast to CouponInfo in getView.
	 */
	private ArrayList coupons;
	private OnClick listener;

	public CouponAdapter(ArrayList coupons, OnClick listener) {
		this.coupons = coupons;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return coupons.size();
	}

	@Override
	public Object getItem(int position) {
		return coupons.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows have no stable ids.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is ignored, so no text from a
		// previously shown coupon can remain in the row.
		View view = inflate(R.layout.layout_coupon);
		
		CouponInfo coupon = (CouponInfo) coupons.get(position);
		
		TextView tv_city = findTextViewById(R.id.tv_layout_coupon_city, view);
		TextView tv_money = findTextViewById(R.id.tv_layout_coupon_money, view);
		TextView tv_money_used = findTextViewById(R.id.tv_layout_coupon_money_used, view);
		TextView tv_name = findTextViewById(R.id.tv_layout_coupon_name, view);
		TextView tv_time = findTextViewById(R.id.tv_layout_coupon_time, view);
		
		setText(tv_money, StarRatingUtils.trimZeros(coupon.getCouponPrice()));
		// When the trimmed threshold is exactly "0", the minimum-spend text is never set and keeps
		// whatever the layout defines.
		if(!StarRatingUtils.trimZeros(coupon.getCouldUsedPrice()).equals("0")) {
			setText(tv_money_used, "满" + StarRatingUtils.trimZeros(coupon.getCouldUsedPrice()) + "元可用");
		}
		setText(tv_city, coupon.getCityName() + "包车代金券");
		setText(tv_name, coupon.getCouponName());
		setText(tv_time, "限" + coupon.getCouponStartTime() + "到" + coupon.getCouponEndTime() + "使用");
		
		// Every row's outer layout is registered with the same listener object.
		listener.setClick(findRelativeLayoutById(R.id.rl_layout_coupon, view));
		
		return view;
	}
}
