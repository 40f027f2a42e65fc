/*
 * Keeps TourismLineDetailActivity's day tabs (listDays, shown in lv_tld_days) in step with its
 * scrolling itinerary list, listShow. activity.day holds the 1-based day now selected, and tab i
 * stands for day i + 1. Tabs change only when the day differs from activity.day, so repeated
 * scroll callbacks do no work.
 */
package com.dalnelin.user;

import android.widget.AbsListView;

import com.dalnelin.user.model.SelectableItem;
import com.dalnelin.user.model.TravelDay;

class TourismLineScrollListener implements AbsListView.OnScrollListener
{
	final TourismLineDetailActivity	activity;

	TourismLineScrollListener(TourismLineDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// At the top of the list the first day tab is selected and day is reset to 1, once: each
		// refresh lays the lists out again, which calls this again.
		if (firstVisibleItem == 0) {
			if (activity.day == 1) {
				return;
			}
			for (int i = 0; i < activity.listDays.size(); i++) {
				SelectableItem travelDay = (SelectableItem) activity.listDays.get(i);
				if (i == 0) {
					travelDay.setSelect(true);
				} else {
					travelDay.setSelect(false);
				}
			}
			activity.adapterDays.notifyDataSetChanged();
			activity.lv_tld_days.smoothScrollToPosition(0);
			activity.day = 1;
		} else {
			// The last visible row is taken as the current day. With first 3 and count 4, rows 3
			// to 6 are visible, so row 6 is used; if its TravelDay is day 2, tab 1 is selected and
			// day becomes 2. The bounds check skips rows past listShow.
			int currentDay = firstVisibleItem + visibleItemCount - 1;
			if (currentDay >= 0 && currentDay < activity.listShow.size()) {
				TravelDay travelDay = (TravelDay) activity.listShow.get(currentDay);
				if (activity.day != travelDay.getDays()) {
					for (int i = 0; i < activity.listDays.size(); i++) {
						SelectableItem day = (SelectableItem) activity.listDays.get(i);
						if(i == travelDay.getDays() - 1){
							day.setSelect(true);
						}else{
							day.setSelect(false);
						}
					}
					activity.adapterDays.notifyDataSetChanged();
					activity.lv_tld_days.smoothScrollToPosition(travelDay.getDays()-1);
					activity.day = travelDay.getDays();
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{


	}
}
