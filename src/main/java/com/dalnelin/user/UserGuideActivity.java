/*
 * Guide screen with page pager pages and one dot per page. onCreateAct sets the layout before any
 * injected field is used. It then builds the dots with the first one lit, and last gives the pager
 * a UserGuideAdapter and a UserGuidePageListener, which both read page and the dots from this
 * activity.
 */
package com.dalnelin.user;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalnelin.user.annotaion.ClickMethod;
import com.dalnelin.user.annotaion.InjectView;
import com.dalnelin.user.base.BaseAct;

public class UserGuideActivity extends BaseAct
{
	@InjectView(R.id.vp_userguide)
	private ViewPager vp_userguide;
	@InjectView(R.id.ll_userguide_points)
	LinearLayout ll_points;
	@InjectView(R.id.btn_userguide)
	Button btn_userguide;
	/**
	 * Page count shared with UserGuideAdapter.getCount and UserGuidePageListener; the dots built
	 * here follow it, one per page.
	 */
	int page = 4;

	private void setPoints(int pageNum)
	{
		// Clearing first means a second call replaces the dots instead of adding another row.
		ll_points.removeAllViews();
		for (int i = 0; i < pageNum; i++) {
			ImageView point = new ImageView(getContext());
			// Each dot is 40 by 40 with a right margin of 30, and each of these values is passed
			// through layoutAdjustSize.
			LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(layoutAdjustSize(40),
					layoutAdjustSize(40));
			lps.rightMargin = layoutAdjustSize(30);
			if (i == 0) {
				point.setImageResource(R.drawable.circle_point_select);
			} else {
				point.setImageResource(R.drawable.circle_point_unselect);
			}
			point.setLayoutParams(lps);
			ll_points.addView(point);
		}
	}

	@ClickMethod(R.id.iv_account_info_back)
	protected void clickBack(View view)
	{
		closeAct();
	}

	@Override
	public void onCreateAct(Bundle savedInstanceState)
	{
		super.onCreateAct(savedInstanceState);
		setLayout(R.layout.activity_userguide);
		setPoints(page);
		UserGuideAdapter adapter = new UserGuideAdapter(this);
		vp_userguide.setAdapter(adapter);
		vp_userguide.setOnPageChangeListener(new UserGuidePageListener(this));
	}

}
