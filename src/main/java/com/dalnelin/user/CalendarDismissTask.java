/*
 * Runnable whose run closes the given CalendarActivity through closeAct, as CalendarCloseTask
 * does.
 */
package com.dalnelin.user;

class CalendarDismissTask implements Runnable
{
	final CalendarActivity	activity;
	
	CalendarDismissTask(CalendarActivity calendarActivity)
	{
		super();
		activity = calendarActivity;
	}

	@Override
	public void run()
	{
		activity.closeAct();
	}

}
