package com.dalnelin.user;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.widget.ImageView;

class CarDetailPageListener implements OnPageChangeListener
{
	final CarDetailActivity	activity;

	CarDetailPageListener(CarDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
		// on idle, jump from the padding pages at either end to the real page
		if (state == 0) {
			int cur = activity.vp_cardetail.getCurrentItem();
			int page = 0;
			// Items are [last, real..., first], so size is n + 2. Item 0 copies the last image, so
			// the pager jumps to item n and selects dot n - 1. With 3 images: size 5, item 0 goes
			// to item 3 and dot 2.
			if (cur == 0) {
				activity.vp_cardetail.setCurrentItem(
						activity.picListSize - 2, false);
				page = activity.picListSize - 3;
			} else if (cur == activity.picListSize - 1) {
				activity.vp_cardetail.setCurrentItem(1, false);
				page = 0;
			} else {
				// Real images start at item 1, so the dot is one less.
				page = cur - 1;
			}
			for (int i = 0; i < activity.ll_points.getChildCount(); i++) {
				ImageView point = (ImageView) activity.ll_points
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
