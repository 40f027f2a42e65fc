package com.dalnelin.user;

import android.content.Context;

import com.dalnelin.user.adapter.CarListCallback;
import com.dalnelin.user.interfaces.OnClick;

class CarListActivityAdapter extends com.dalnelin.user.adapter.CarListAdapter
{
	final CarListActivity	activity;

	CarListActivityAdapter(CarListActivity activity, CarListCallback callback, OnClick onClick)
	{
		super(callback, onClick);
		this.activity = activity;
	}

	/**
	 * CarListAdapter gets its context here, as the application context.
	 */
	@Override
	public Context getContext()
	{
		return activity.getApplicationContext();
	}
}
