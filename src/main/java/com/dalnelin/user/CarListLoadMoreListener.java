package com.dalnelin.user;

import com.dalnelin.user.adapter.CarListCallback;

class CarListLoadMoreListener implements CarListCallback
{
	final CarListActivity	activity;

	CarListLoadMoreListener(CarListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onLoadMore()
	{
		// Ignored while a load is running. The page number advances only when a request is
		// actually sent.
		if (!activity.isLoading) {
			if (activity.hasNet()) {
				activity.page = activity.page + 1;
				activity.goGet();
			} else {
				activity.toastNoNet();
			}
		}

	}
}
