/*
 * Runnable that closes the given CalendarActivity through closeAct when it runs.
 */
package com.dalnelin.user;

class CalendarCloseTask implements Runnable
{
	final CalendarActivity	activity;
	
	CalendarCloseTask(CalendarActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.closeAct();
	}

}
