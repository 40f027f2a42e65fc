/*
 * Pager adapter for MainActivity's banner. Each HeadLine becomes a page whose image is stretched
 * to fill (FIT_XY) and whose click opens that headline's target. A page is removed through the
 * object that instantiateItem returned.
 */
package com.dalnelin.user;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalnelin.user.model.HeadLine;
import com.dalnelin.user.widget.MyPagerAdapter;

import java.util.ArrayList;

class MainBannerAdapter extends MyPagerAdapter
{

	final MainActivity		activity;
	private ArrayList		items;

	public MainBannerAdapter(MainActivity activity, ArrayList items)
	{
		super();
		this.activity = activity;
		this.items = items;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View) object);

	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		View view = activity.inflate(R.layout.layout_cardetail_vp);
		ImageView imageView = activity.findImageViewById(
				R.id.iv_cardetail_vp, view);
		activity.setImageView(imageView, ((HeadLine) items.get(position)).getImgUrl(), R.drawable.loading);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// A new listener for each page binds that page's HeadLine, so a click needs no position
		// lookup.
		view.setOnClickListener(new MainItemClickListener(activity,(HeadLine) items.get(position)));
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}

}
