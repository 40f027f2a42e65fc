/*
 * Load-more callback for a car list. Unless a load is already running, it raises page and fetches
 * again through goGet; with no network it shows the no-network toast instead. Each constructor
 * sets exactly one of the two activities.
 */
package com.dalnelin.user;

import com.dalnelin.user.adapter.CarListCallback;

class CarListLoadMoreListener implements CarListCallback
{
	final CarListActivity	activity;
	final TourismLineCarListActivity	lineActivity;

	CarListLoadMoreListener(CarListActivity activity)
	{
		this.activity = activity;
		this.lineActivity = null;
	}

	/**
	 * Pages a tourism line's cars the same way.
	 */
	CarListLoadMoreListener(TourismLineCarListActivity lineActivity)
	{
		this.activity = null;
		this.lineActivity = lineActivity;
	}

	@Override
	public void onLoadMore()
	{
		// The line activity is checked first, and its branch returns, so the null plain activity
		// is never touched.
		if (lineActivity != null) {
			if (!lineActivity.isLoading) {
				if (lineActivity.hasNet()) {
					lineActivity.page = lineActivity.page + 1;
					lineActivity.goGet();
				} else {
					lineActivity.toastNoNet();
				}
			}
			return;
		}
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
