/*
 * Listens to MainActivity's banner pager and lights the dot in ll_points for the selected page;
 * the scroll callbacks do nothing.
 */
package com.dalnelin.user;

import android.widget.ImageView;

import com.dalnelin.user.widget.MyViewPager.OnPageChangeListener;

class MainPageChangeListener implements OnPageChangeListener
{
	final MainActivity activity;
	MainPageChangeListener(MainActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
		switch (state) {
			default:
				break;
		}

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(int position)
	{
		try {
			// The position is taken modulo the dot count, so pager positions beyond the dots map
			// back onto them. For example, with 4 dots, position 9 lights dot 1. With no dots the
			// modulo throws, and the catch passes the exception to activity.exception.
			int page = position % activity.ll_points.getChildCount();
			for (int i = 0; i < activity.ll_points.getChildCount(); i++) {
				ImageView point = (ImageView) activity.ll_points
						.getChildAt(i);
				if (i == page) {
					point.setImageResource(R.drawable.circle_point_select);
				} else {
					point.setImageResource(R.drawable.circle_point_unselect);
				}
			}
		} catch (Exception e) {
			activity.exception(e);
		}

	}

}
