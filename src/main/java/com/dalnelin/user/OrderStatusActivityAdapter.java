package com.dalnelin.user;

import android.content.Context;

import com.dalnelin.user.adapter.OrderNewsAdapter;

import java.util.ArrayList;

class OrderStatusActivityAdapter extends OrderNewsAdapter
{
	final OrderStatusActivity	activity;

	OrderStatusActivityAdapter(OrderStatusActivity activity, ArrayList news)
	{
		super(news);
		this.activity = activity;
	}

	/**
	 * OrderNewsAdapter gets its context here, as the application context.
	 */
	@Override
	public Context getContext()
	{
		return activity.getApplicationContext();
	}
}
