/*
 * Home screen. onCreateAct requests the home page data behind a dialog that cannot be cancelled,
 * and tsGetMain fills the driver count, three entry images and a banner with page dots from the
 * reply, which also carries a version status that may open an update dialog. Banner timing runs
 * through a MainHandler that receives delayed empty messages. onPauseAct removes them and clears
 * the FlagStore flag for PageTarget.main, and onResumeAct posts again only when that flag is
 * clear. The three entry buttons open RulesActivity with URLs from the same reply.
 */
package com.dalnelin.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.tencent.stat.StatService;
import com.dalnelin.user.annotaion.ClickMethod;
import com.dalnelin.user.annotaion.HttpMethod;
import com.dalnelin.user.annotaion.InjectView;
import com.dalnelin.user.api.UserApi;
import com.dalnelin.user.base.BaseAct;
import com.dalnelin.user.codes.ApiTag;
import com.dalnelin.user.codes.IntentKey;
import com.dalnelin.user.codes.PageTarget;
import com.dalnelin.user.model.HomeData;
import com.dalnelin.user.net.UpdateManager;
import com.dalnelin.user.net.request.HttpRequest;
import com.dalnelin.user.prefs.FlagStore;
import com.dalnelin.user.utils.BeanUtils;
import com.dalnelin.user.widget.InfiniteLoopViewPager;
import com.dalnelin.user.widget.InfiniteLoopViewPagerAdapter;
import com.dalnelin.user.widget.MyScrollView;

import java.util.ArrayList;

import org.json.JSONObject;

public class MainActivity extends BaseAct {

	@InjectView(R.id.vp_main_ad)
	InfiniteLoopViewPager vp_main_ad;
	@InjectView(R.id.ll_main_ad_points)
	LinearLayout ll_points;
	
	@InjectView(R.id.msv_main)
	private MyScrollView msv;
	@InjectView(R.id.tv_main_drivernum)
	private TextView tv_main_drivernum;
	@InjectView(R.id.ibtn_main_0)
	private ImageView ibtn_main_0;
	@InjectView(R.id.ibtn_main_1)
	private ImageView ibtn_main_1;
	@InjectView(R.id.ibtn_main_2)
	private ImageView ibtn_main_2;
	private ArrayList listAD;
	/**
	 * Only the first successful home response posts the starting banner message.
	 */
	private boolean isFirst = true;
	private HomeData main;
	private InfiniteLoopViewPagerAdapter adapter;
	boolean isAlive;
	/**
	 * Delay in ms for the message posted in tsGetMain and in onResumeAct.
	 */
	int sleepTime = 3000;
	private Handler mHandler;
	private AlertDialog alertDialog;
	/**
	 * Static; true from onResumeAct until onDestroyAct, so unlike isAlive it stays true while
	 * paused.
	 */
	public static boolean isForeground = false;

	@Override
	public void onCreateAct(Bundle savedInstanceState) {
		super.onCreateAct(savedInstanceState);
		setLayout(R.layout.activity_main);
		alertDialog = new UserApi(getApplicationContext()).getHomepage(this, getAlertDialog());
		alertDialog.setCancelable(false);
		StatService.trackBeginPage(this, "home");
	}

	/**
	 * index is the number of dots to draw, one per banner item, with the first drawn selected; dot
	 * size 30 and right margin 10 go through layoutAdjustSize.
	 */
	private void setPoints(int index) {
		ll_points.removeAllViews();
		for (int i = 0; i < index; i++) {
			ImageView image = new ImageView(getContext());
			LayoutParams layoutParams = new LayoutParams(layoutAdjustSize(30), layoutAdjustSize(30));
			layoutParams.rightMargin = layoutAdjustSize(10);
			if (i == 0) {
				image.setImageResource(R.drawable.circle_point_select);
			} else {
				image.setImageResource(R.drawable.circle_point_unselect);
			}
			image.setLayoutParams(layoutParams);
			ll_points.addView(image);
		}
	}

	@ClickMethod(R.id.btn_topbar_left)
	protected void clickBack(View v) {
		openAct(HotCityActivity.class);
	}

	@ClickMethod({R.id.ibtn_main_0_click, R.id.ibtn_main_1_click, R.id.ibtn_main_2_click })
	protected void clickButton(View v) {
		Intent intent = new Intent(getContext(), RulesActivity.class);
		switch (v.getId()) {
		case R.id.ibtn_main_0_click:
			intent.putExtra(IntentKey.rules.name(), RulesActivity.JCHD);
			intent.putExtra(IntentKey.webUrl.name(), main.getJchdUrl());
			openAct(intent);
			break;
		case R.id.ibtn_main_1_click:
			intent.putExtra(IntentKey.rules.name(), RulesActivity.MXSF);
			intent.putExtra(IntentKey.webUrl.name(), main.getMxsfUrl());
			openAct(intent);
			break;
		case R.id.ibtn_main_2_click:
			intent.putExtra(IntentKey.rules.name(), RulesActivity.YLYW);
			intent.putExtra(IntentKey.webUrl.name(), main.getYlywUrl());
			openAct(intent);
			break;
		}
	}

	@ClickMethod(R.id.ibtn_topbar_right)
	protected void clickFeedBack(View v) { // 意见反馈
		openAct(FeedBackActivity.class);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and routed to alertExit instead of closing the activity directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			alertExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPauseAct() {
		super.onPauseAct();
		isAlive = false;
		// mHandler exists only after a successful home response; before that there is nothing to
		// stop.
		if (mHandler != null) {
			FlagStore.setFlag(PageTarget.main, false);
			mHandler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void onResumeAct() {
		isForeground = true;
		super.onResumeAct();
		isAlive = true;
		// tsGetMain sets the flag when it posts the first message, so a resume while that message
		// is pending does not post a second one.
		if (mHandler != null && !FlagStore.getFlag(PageTarget.main)) {
			FlagStore.setFlag(PageTarget.main, true);
			mHandler.sendEmptyMessageDelayed(0, sleepTime);
		}
	}
	
	@Override
	public void onDestroyAct() {
		isForeground = false;
		super.onDestroyAct();
	}

	@HttpMethod(ApiTag.tsGetMain)
	protected void tsGetMain(HttpRequest request) {
		dialogCancel(alertDialog);
		try {
			JSONObject job = new JSONObject(request.getBody());
			if (backResult(job)) {
				main = (HomeData) BeanUtils.oldBean(HomeData.class, job);
				setText(tv_main_drivernum, main.getDriverNum()+"位");
				setImageView(ibtn_main_0, main.getJchdImg(), R.drawable.test_main_0);
				setImageView(ibtn_main_1, main.getMxsfImg(), R.drawable.test_main_1);
				setImageView(ibtn_main_2, main.getYlywImg(), R.drawable.test_main_2);
				// For vstatus above 0 the reply must also carry description, downloadUrl and
				// version, or getString throws and exception handles it. Status 2 opens the dialog
				// with false and MainEmptyCallback, 3 with true and MainCloseCallback; other
				// positive values only store the data.
				MyApplication.setNewVersionCode(job.getInt("vstatus"));
				if (MyApplication.getNewVersionCode() > 0) {
					MyApplication.setUpdateDescription(job.getString("description"));
					MyApplication.setDownloadUrl(job.getString("downloadUrl"));
					MyApplication.setNewVersionName(job.getString("version"));
					switch (MyApplication.getNewVersionCode()) {
					case 2:
						new UpdateManager(this, new MainEmptyCallback(this)).showUpdateDialog(false, MyApplication.getUpdateDescription(), MyApplication.getDownloadUrl());
						break;
					case 3:
						new UpdateManager(this, new MainCloseCallback(this)).showUpdateDialog(true, MyApplication.getUpdateDescription(), MyApplication.getDownloadUrl());
						break;
					default:
						break;
					}
				}
				// Created even when no banner list comes back, so onPauseAct and onResumeAct still
				// act on it.
				mHandler = new MainHandler(this);
				listAD = main.getHeadLineList();
				if (listAD != null ) { // 轮播banner
					adapter = new InfiniteLoopViewPagerAdapter(new MainBannerAdapter(this, listAD));
					vp_main_ad.setInfinateAdapter(mHandler, adapter, PageTarget.main);
					vp_main_ad.setOnPageChangeListener(new MainPageChangeListener(this));
					msv.setOnTouchListener(new MainTouchListener(this));
					setPoints(listAD.size());
					// 加入正在显示的页面标签
					FlagStore.setFlag(PageTarget.main, true);
					if (isFirst) {
						isFirst = false;
						mHandler.sendEmptyMessageDelayed(0, sleepTime);
					}
				}
			} else {
				backMessage(job);
			}
		} catch (Exception e) {
			exception(e);
		}
	
	}
}
