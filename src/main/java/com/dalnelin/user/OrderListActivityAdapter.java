/*
 * Binds OrderListAdapter's orders and click listener to OrderListActivity, and answers getContext
 * with its application context.
 */
package com.dalnelin.user;

import android.content.Context;

import com.dalnelin.user.interfaces.OnClick;

import java.util.ArrayList;

class OrderListActivityAdapter extends com.dalnelin.user.adapter.OrderListAdapter
{
	final OrderListActivity	activity;

	OrderListActivityAdapter(OrderListActivity activity,ArrayList orders,OnClick onClick)
	{
		super(orders,onClick);
		this.activity = activity;
	}

	@Override
	public Context getContext()
	{
		return activity.getApplicationContext();
	}
}
