/*
 * Binds CalendarAdapter to a CalendarActivity: the days, click listener and isMulti go to the
 * superclass unchanged, and getContext answers with the activity's application context.
 */
package com.dalnelin.user;

import android.content.Context;

import com.dalnelin.user.adapter.CalendarAdapter;
import com.dalnelin.user.interfaces.OnClick;

import java.util.ArrayList;

class CalendarDayAdapter extends CalendarAdapter
{
	final CalendarActivity	activity;

	CalendarDayAdapter(CalendarActivity activity, ArrayList days, OnClick listener, int isMulti)
	{
		super(days, listener, isMulti);
		this.activity = activity;
	}

	@Override
	public Context getContext()
	{
		return activity.getApplicationContext();
	}
}
