/*
 * Builds the account screen, where each @ClickMethod handler opens another screen or a dialog.
 * Version state comes from MyApplication's static fields: a positive new version code means an
 * update is known, and both the version label set in onCreateAct and clickUpdate test for it. The
 * logout button is shown on resume while a token is stored, and Back asks before exiting instead
 * of closing the screen.
 */
package com.dalnelin.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dalnelin.user.annotaion.ClickMethod;
import com.dalnelin.user.annotaion.InjectView;
import com.dalnelin.user.base.BaseAct;
import com.dalnelin.user.codes.IntentKey;
import com.dalnelin.user.net.UpdateManager;
import com.dalnelin.user.utils.StringUtils;

public class MineActivity extends BaseAct {
	@InjectView(R.id.tv_mine_update_version)
	TextView tv_mine_update_version;

	/**
	 * 点击帮助与说明
	 */
	@ClickMethod({R.id.tv_mine_help})
	protected void clickHelp(View v) {
		Intent intent = new Intent(getContext(), RulesActivity.class);
		// The rules extra tells RulesActivity which page to show: HELP here, ABOUT in clickAbout.
		intent.putExtra(IntentKey.rules.name(), RulesActivity.HELP);
		openAct(intent);
	}
	
	/**
	 * 点击关于我们
	 */
	@ClickMethod({R.id.tv_mine_about})
	protected void clickAbout(View v) {
		Intent intent = new Intent(getContext(), RulesActivity.class);
		intent.putExtra(IntentKey.rules.name(), RulesActivity.ABOUT);
		openAct(intent);
	}

	/**
	 * 退出登录
	 */
	@ClickMethod({R.id.btn_mine_logout})
	protected void clickLogOut(View v) {
		// Logout runs only from the positive button through MineLogoutListener; the negative
		// button just closes the dialog.
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("您是否要退出登录？")
				.setPositiveButton("确定", new MineLogoutListener(this))
				.setNegativeButton("取消", null)
				.create()
				.show();
	}

	/**
	 * 点击意见反馈
	 */
	@ClickMethod({R.id.tv_mine_feedback})
	protected void clickFeedBack(View v) {
		openAct(new Intent(getContext(), FeedBackActivity.class));
	}
	
	/**
	 * 点击检测更新
	 */
	@ClickMethod({R.id.tv_mine_update})
	protected void clickUpdate(View v) {
		// A code above 0 counts as a pending update, while 0, the default before any code is set,
		// means up to date.
		if (MyApplication.getNewVersionCode() > 0) {
			new UpdateManager(this, new MineCallbackAdapter(this))
					.showUpdateDialog(false, MyApplication.getUpdateDescription(), MyApplication.getDownloadUrl());
		}
		else {
			toast("已是最新版本");
		}
	}
	
	/**
	 * 点击订单列表
	 */
	@ClickMethod({R.id.tv_mine_order})
	protected void clickOrderList(View v) {
		openAct(OrderListActivity.class);
	}
	
	/**
	 * 点击我的代金券
	 */
	@ClickMethod({R.id.tv_mine_coupons})
	protected void clickMyCoupon(View v) {
		openAct(MyCouponActivity.class);
	}
	@Override
	public void onCreateAct(Bundle savedInstanceState) {
		super.onCreateAct(savedInstanceState);
		setLayout(R.layout.activity_mine);
		setTitle(getString(R.string.tv_mine_title));
		// This screen is a tab page, so the back arrow is hidden and Back is handled in onKeyDown.
		viewGone(R.id.ibt_title_back);
		if (MyApplication.getNewVersionCode() > 0) {
			// For example, a new version name of 2.1 shows "新的版本：v2.1"; otherwise the installed
			// version name follows the "v".
			setText(tv_mine_update_version, "新的版本：v" + MyApplication.getNewVersionName());
		}
		else {
			setText(tv_mine_update_version, "v" + MyApplication.getVersionName());
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		switch (keyCode) {
		// Back is consumed and returns true, so the activity is not finished here; alertExit
		// handles leaving.
		case KeyEvent.KEYCODE_BACK:
			alertExit();
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}
	@Override
	public void onResumeAct() {
		super.onResumeAct();
		// Shows the logout button whenever the token is non-empty; this method never hides it.
		if (StringUtils.isNotEmpty(MyApplication.token)) {
			viewShow(R.id.btn_mine_logout);
		}
	}
}
