/*
 * Pager adapter for car detail images that pads the URL list with a copy of the last image in
 * front and a copy of the first at the end, so CarDetailPageListener can wrap around. Each public
 * constructor stores the padded count in its activity's picListSize. Each page is tagged with its
 * position so destroyItem can find it again.
 */
package com.dalnelin.user;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalnelin.user.base.BaseAct;

import java.util.ArrayList;

public class CarDetailImageAdapter extends PagerAdapter
{
	final BaseAct			activity;
	private ArrayList		images;

	public CarDetailImageAdapter(CarDetailActivity activity, ArrayList items)
	{
		this((BaseAct) activity, items);
		activity.picListSize = images.size();
	}

	public CarDetailImageAdapter(CarDetailActivityOld activity, ArrayList items)
	{
		this((BaseAct) activity, items);
		activity.picListSize = images.size();
	}

	private CarDetailImageAdapter(BaseAct activity, ArrayList items)
	{
		super();
		this.activity = activity;
		images = items;
		// The passed list is padded in place. For [A, B, C], adding A gives [A, B, C, A] of size
		// 4, so get(2) is C, giving [C, A, B, C, A]. A list of one image, or an empty list, is
		// left as is.
		if (images.size() > 1) {
			images.add(items.get(0));
			images.add(0, items.get(items.size() - 2));
		}
	}

	@Override
	public void destroyItem(ViewGroup c, int position, Object o)
	{
		// Looks the page up by the position tag set in instantiateItem instead of using the passed
		// object.
		c.removeView(c.findViewWithTag(position));
	}

	@Override
	public int getCount()
	{
		return images.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		View view = activity.inflate(R.layout.layout_cardetail_vp);
		ImageView imageView = activity.findImageViewById(R.id.iv_cardetail_vp, view);
		activity.setImageView(imageView, (String) images.get(position), R.drawable.loading);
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
