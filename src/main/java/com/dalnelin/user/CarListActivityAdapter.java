package com.dalnelin.user;

import android.app.Activity;
import android.content.Context;

import com.dalnelin.user.adapter.CarListCallback;
import com.dalnelin.user.interfaces.OnClick;

class CarListActivityAdapter extends com.dalnelin.user.adapter.CarListAdapter
{
	final Activity	activity;

	/**
	 * The activity of the adapter being built: CarListAdapter's constructor already inflates its
	 * head rows, before activity is set.
	 */
	private static Activity	building;

	/**
	 * The activity is CarListActivity, or TourismLineCarListActivity for a line's cars.
	 */
	CarListActivityAdapter(Activity activity, CarListCallback callback, OnClick onClick)
	{
		super(building(activity, callback), onClick);
		this.activity = activity;
		building = null;
	}

	private static CarListCallback building(Activity activity, CarListCallback callback)
	{
		building = activity;
		return callback;
	}

	/**
	 * CarListAdapter gets its context here, as the application context.
	 */
	@Override
	public Context getContext()
	{
		return (activity != null ? activity : building).getApplicationContext();
	}
}
