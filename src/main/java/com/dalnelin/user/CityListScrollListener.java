/*
 * While CityListActivity's list scrolls, sets tv_citylist_show to the first character of the
 * English name of the first visible city.
 */
package com.dalnelin.user;

import android.widget.AbsListView;

import com.dalnelin.user.model.CityInfo;

class CityListScrollListener implements AbsListView.OnScrollListener
{
	final CityListActivity	activity;

	CityListScrollListener(CityListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{
		// When isUP is set and the list is past its first row, any top row sets the letter.
		// Otherwise only a top row whose title is shown changes it.
		if (activity.isUP && firstVisibleItem > 0) {
			activity.setText(activity.tv_citylist_show,
					String.valueOf(
							((CityInfo) activity.cities.get(firstVisibleItem))
									.getCityEnName().charAt(0)));
		} else if (((CityInfo) activity.cities.get(firstVisibleItem)).isTitleShow()) {
			activity.setText(activity.tv_citylist_show,
					String.valueOf(
							((CityInfo) activity.cities.get(firstVisibleItem))
									.getCityEnName().charAt(0)));
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{

	}
}
