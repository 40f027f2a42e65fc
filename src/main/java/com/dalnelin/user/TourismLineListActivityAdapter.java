package com.dalnelin.user;

import android.content.Context;

import com.dalnelin.user.interfaces.OnClick;

class TourismLineListActivityAdapter extends com.dalnelin.user.adapter.TourismLineListAdapter
{
	final TourismLineListActivity	activity;

	TourismLineListActivityAdapter(TourismLineListActivity activity, OnClick onClick)
	{
		super(onClick);
		this.activity = activity;
	}

	/**
	 * TourismLineListAdapter gets its context here, as the application context.
	 */
	@Override
	public Context getContext()
	{
		return activity.getApplicationContext();
	}
}
