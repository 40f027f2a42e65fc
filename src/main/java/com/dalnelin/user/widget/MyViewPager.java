package com.dalnelin.user.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The app's view pager base. The support ViewPager does the work.
 */
public class MyViewPager extends ViewPager
{

	public MyViewPager(Context context)
	{
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * The app's page listener. It is a ViewPager listener, so setOnPageChangeListener takes it as
	 * it is.
	 */
	public interface OnPageChangeListener extends ViewPager.OnPageChangeListener
	{
	}
}
