package com.dalnelin.user;

import com.dalnelin.user.adapter.CarListCallback;
import com.dalnelin.user.api.UserApi;

class AirplaneSelectResultLoadMoreListener implements CarListCallback
{
	final AirplaneSelectResultActivity	activity;

	AirplaneSelectResultLoadMoreListener(AirplaneSelectResultActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onLoadMore()
	{
		// Ignored while a load is running. Each page starts as the last one; a full page of 20
		// clears isNoMore again in tsGetAirplaneWithCity.
		if (!activity.isLoading) {
			if (activity.hasNet()) {
				activity.isLoading = true;
				activity.isNoMore = true;
				activity.page = activity.page + 1;
				new UserApi(activity.getApplicationContext()).getAirplaneWithCity(activity.startCity,
						activity.endCity, activity.date, activity.page, activity);
			} else {
				activity.toastNoNet();
			}
		}
	}
}
