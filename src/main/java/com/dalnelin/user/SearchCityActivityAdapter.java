/*
 * Binds SearchCityAdapter's click listener to SearchCityActivity, and answers getContext with its
 * application context.
 */
package com.dalnelin.user;

import android.content.Context;

import com.dalnelin.user.interfaces.OnClick;

class SearchCityActivityAdapter extends com.dalnelin.user.adapter.SearchCityAdapter
{
	final SearchCityActivity	activity;

	SearchCityActivityAdapter(SearchCityActivity activity,OnClick onClick)
	{
		super(onClick);
		this.activity = activity;
	}

	@Override
	public Context getContext()
	{
		return activity.getApplicationContext();
	}
}
