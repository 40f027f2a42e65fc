package com.dalnelin.user.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * Repeats the pages of the wrapped adapter: every virtual position shows page position % count of
 * the wrapped adapter.
 */
public class InfiniteLoopViewPagerAdapter extends MyPagerAdapter
{
	/**
	 * How many times the wrapped pages repeat. Even, so the middle position shows the first page.
	 * ViewPager scrolls in pixels of width times position, so the virtual range stays bounded:
	 * with 3 pages a pager started in the middle can page 3000 times either way.
	 */
	private static final int	LOOPS	= 2000;

	private MyPagerAdapter		adapter;

	public InfiniteLoopViewPagerAdapter(MyPagerAdapter adapter)
	{
		super();
		this.adapter = adapter;
	}

	@Override
	public int getCount()
	{
		return adapter.getCount() * LOOPS;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		return adapter.instantiateItem(container, position % adapter.getCount());
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		adapter.destroyItem(container, position % adapter.getCount(), object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return adapter.isViewFromObject(view, object);
	}

}
