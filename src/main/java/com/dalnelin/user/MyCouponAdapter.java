/*
 * Binds CouponAdapter's coupons and click listener to MyCouponActivity, and answers getContext
 * with that activity's application context.
 */
package com.dalnelin.user;

import android.content.Context;

import com.dalnelin.user.adapter.CouponAdapter;
import com.dalnelin.user.interfaces.OnClick;

import java.util.ArrayList;

class MyCouponAdapter extends CouponAdapter
{
	final MyCouponActivity	activity;

	MyCouponAdapter(final MyCouponActivity activity,ArrayList coupons,OnClick onClick)
	{
		super(coupons,onClick);
		this.activity = activity;
	}

	@Override
	public Context getContext()
	{
		return activity.getApplicationContext();
	}
}
