package com.dalnelin.user;

import android.content.Context;

import com.dalnelin.user.adapter.AirplaneListAdapter;
import com.dalnelin.user.adapter.CarListCallback;
import com.dalnelin.user.interfaces.OnClick;

class AirplaneSelectResultActivityAdapter extends AirplaneListAdapter
{
	final AirplaneSelectResultActivity	activity;

	AirplaneSelectResultActivityAdapter(AirplaneSelectResultActivity activity, CarListCallback callback, OnClick onClick)
	{
		super(callback, onClick);
		this.activity = activity;
	}

	/**
	 * AirplaneListAdapter gets its context here, as the application context.
	 */
	@Override
	public Context getContext()
	{
		return activity.getApplicationContext();
	}
}
