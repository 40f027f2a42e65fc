/*
 * Makes the image pager of CarDetailActivity or CarDetailActivityOld wrap around over
 * CarDetailImageAdapter's padded list, and lights the matching dot in ll_points. picListSize is
 * copied from the activity once, so this listener must be built after the adapter has set it.
 * Nothing changes until the pager settles.
 */
package com.dalnelin.user;

import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

class CarDetailPageListener implements OnPageChangeListener
{
	final ViewPager		vp_cardetail;
	final LinearLayout	ll_points;
	final int			picListSize;

	CarDetailPageListener(CarDetailActivity activity)
	{
		this(activity.vp_cardetail, activity.ll_points, activity.picListSize);
	}

	CarDetailPageListener(CarDetailActivityOld activity)
	{
		this(activity.vp_cardetail, activity.ll_points, activity.picListSize);
	}

	/**
	 * The pager, its dots and its item count, as the image adapter left them.
	 */
	private CarDetailPageListener(ViewPager vp_cardetail, LinearLayout ll_points, int picListSize)
	{
		this.vp_cardetail = vp_cardetail;
		this.ll_points = ll_points;
		this.picListSize = picListSize;
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
		// on idle, jump from the padding pages at either end to the real page
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			int cur = vp_cardetail.getCurrentItem();
			int page = 0;
			// With three images the padded count is 5. Page 0 jumps to item 3 and lights dot 2,
			// page 4 jumps to item 1 and lights dot 0, and page 2 lights dot 1. Passing false
			// skips the animation, so the jump is not visible.
			if (cur == 0) {
				vp_cardetail.setCurrentItem(
						picListSize - 2, false);
				page = picListSize - 3;
			} else if (cur == picListSize - 1) {
				vp_cardetail.setCurrentItem(1, false);
				page = 0;
			} else {
				page = cur - 1;
			}
			for (int i = 0; i < ll_points.getChildCount(); i++) {
				ImageView point = (ImageView) ll_points
						.getChildAt(i);
				if (i == page) {
					point.setImageResource(R.drawable.circle_point_select);
				} else {
					point.setImageResource(
							R.drawable.circle_point_unselect);
				}
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(int position)
	{
	}
}
