/*
 * Pager adapter for UserGuideActivity with activity.page pages. Each page is an inflated
 * layout_userguide tagged with its position, and destroyItem finds the page to remove by that tag.
 */
package com.dalnelin.user;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class UserGuideAdapter extends PagerAdapter
{
	final UserGuideActivity	activity;

	public UserGuideAdapter(UserGuideActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView(container.findViewWithTag(position));
	}

	@Override
	public int getCount()
	{
		return activity.page;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		View view = activity.inflate(R.layout.layout_userguide);

		activity.findImageViewById(R.id.iv_userguide_bg, view);

		activity.findImageViewById(R.id.iv_userguide_up, view);

		activity.findImageViewById(R.id.iv_userguide_down, view);

		// The tag is the position boxed as an Integer, which findViewWithTag in destroyItem
		// matches by equals.
		view.setTag(position);
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}
}
