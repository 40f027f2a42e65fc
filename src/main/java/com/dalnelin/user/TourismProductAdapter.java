/*
 * Binds TourismLineDetailAdapter's items and click listener to TourismLineDetailActivity, and
 * answers getContext with its application context.
 */
package com.dalnelin.user;

import android.content.Context;

import com.dalnelin.user.interfaces.OnClick;

import java.util.List;

class TourismProductAdapter extends com.dalnelin.user.adapter.TourismLineDetailAdapter
{
	final TourismLineDetailActivity	activity;

	TourismProductAdapter(TourismLineDetailActivity activity,List items,OnClick onClick)
	{
		super(items,onClick);
		this.activity = activity;
	}

	@Override
	public Context getContext()
	{
		return activity.getApplicationContext();
	}
}
