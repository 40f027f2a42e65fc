package com.dalnelin.user.widget;

import android.support.v4.view.PagerAdapter;

/**
 * The app's pager adapter base. The support PagerAdapter does the work: subclasses implement
 * getCount and isViewFromObject, and override instantiateItem and destroyItem.
 */
public abstract class MyPagerAdapter extends PagerAdapter
{
}
