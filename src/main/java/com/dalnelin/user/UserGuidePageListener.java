/*
 * On each selected page, shows UserGuideActivity's btn_userguide only on the last page and lights
 * the dot whose index equals the position.
 */
package com.dalnelin.user;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.widget.ImageView;

class UserGuidePageListener implements OnPageChangeListener
{
	final UserGuideActivity	activity;

	UserGuidePageListener(UserGuideActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(int position)
	{
		// With page 4, position 3 shows the button and positions 0 to 2 hide it, so swiping back
		// from the end hides it again.
		if (position == activity.page - 1) {
			activity.viewShow(activity.btn_userguide);
		} else {
			activity.viewGone(activity.btn_userguide);
		}
		for (int i = 0; i < activity.ll_points.getChildCount(); i++) {
			ImageView point = (ImageView) activity.ll_points.getChildAt(i);
			if (i == position) {
				point.setImageResource(R.drawable.circle_point_select);
			} else {
				point.setImageResource(R.drawable.circle_point_unselect);
			}
		}
	}
}
