/*
 * Runs three tabs, each hosting its own activity, under a bottom bar of three clickable layouts;
 * clicking a layout switches the tab and restyles the bar. onCreateAct adds the tabs and fills lls
 * in the same order as the rows of ibBgs, so one index i ties together a layout, its two
 * backgrounds and its tab. clickedId remembers the selected layout.
 */
package com.dalnelin.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.dalnelin.user.annotaion.ClickMethod;
import com.dalnelin.user.annotaion.InjectView;
import com.dalnelin.user.base.BaseActTab;

import java.util.ArrayList;

public class MainTabActivity extends BaseActTab {
	@InjectView(R.id.ll_main_tab_main)
	private LinearLayout ll_main_tab_main;
	@InjectView(R.id.ll_main_tab_service)
	private LinearLayout ll_main_tab_service;
	@InjectView(R.id.ll_main_tab_setting)
	private LinearLayout ll_main_tab_setting;

	/**
	 * Bottom-bar layouts in tab order; index i must match tab i and row i of ibBgs.
	 */
	private ArrayList lls;
	private TabHost mTabHost;
	private AlertDialog alertDialog;
	/**
	 * onCreateAct replaces this start value with the first layout's id.
	 */
	private int clickedId = R.id.ibtn_main_tab_main;
	// per tab: { unselected background, selected background }
	private int[][] ibBgs = {
			{ R.drawable.icon_main_tab_main_up, R.drawable.icon_main_tab_main_down },
			{ R.drawable.icon_main_tab_service_up, R.drawable.icon_main_tab_service_down },
			{ R.drawable.icon_main_tab_setting_up, R.drawable.icon_main_tab_setting_down } };
	@ClickMethod({ R.id.ll_main_tab_main, R.id.ll_main_tab_service, R.id.ll_main_tab_setting })
	protected void clickBottomIb(View v) {
		// A click on the already selected layout changes nothing.
		if (v.getId() != clickedId) {
			for (int i = 0; i < lls.size(); i++) {
				LinearLayout ll = (LinearLayout) lls.get(i);
				// Each layout must hold an ImageView as child 0 and a TextView as child 1, or
				// these casts throw.
				ImageView iv = (ImageView) ll.getChildAt(0);
				TextView tv = (TextView) ll.getChildAt(1);
				if (ll.getId() == v.getId()) {
					iv.setBackgroundResource(ibBgs[i][1]);
					tv.setTextColor(Color.parseColor(getString(R.color.red)));
					// For example, clicking ll_main_tab_service matches at i = 1, so tab "TWO" is
					// shown with row 1's selected background.
					mTabHost.setCurrentTab(i);
				}
				else {
					iv.setBackgroundResource(ibBgs[i][0]);
					tv.setTextColor(Color.parseColor(getString(R.color.text_gray)));
				}
			}
			clickedId = v.getId();
		}
	}
	@Override
	public void onCreateAct(Bundle bundle) {
		super.onCreateAct(bundle);
		setLayout(R.layout.activity_main_tab);
		lls = new ArrayList();
		mTabHost = getTabHost();
		mTabHost.addTab(mTabHost.newTabSpec("ONE").setIndicator("ONE").setContent(new Intent(this, MainActivity.class)));
		mTabHost.addTab(mTabHost.newTabSpec("TWO").setIndicator("TWO")
				.setContent(new Intent(this, CustomerServiceActivity.class)));
		mTabHost.addTab(mTabHost.newTabSpec("THREE").setIndicator("THREE")
				.setContent(new Intent(this, MineActivity.class)));
		mTabHost.setCurrentTabByTag("ONE");

		lls.add(ll_main_tab_main);
		lls.add(ll_main_tab_service);
		lls.add(ll_main_tab_setting);
		// Marks the first layout as selected, matching tab "ONE", so a click on it is ignored.
		clickedId = ll_main_tab_main.getId();
	}
}
