/*
 * Builds a title, body and link from the launching intent and shares them as a web page through
 * ShareSDK. onCreate picks the content by the IntentKey.from type: TYPE_COUPON takes the URL
 * straight from the share extra, and TYPE_DRIVER builds it from a serialized CarOrderDetail. The
 * two click handlers differ only in the platform name, Wechat or WechatMoments. The listener
 * callbacks only log the outcome.
 */
package com.dalnelin.user;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.dalnelin.user.annotaion.ClickMethod;
import com.dalnelin.user.base.BaseAct;
import com.dalnelin.user.codes.IntentKey;
import com.dalnelin.user.model.CarOrderDetail;

import java.util.HashMap;

/**
 * 朋友圈分享
 */
public class ShareActivity extends BaseAct implements PlatformActionListener {
	
	/**
	 * Set once in onCreate and read by both share handlers; all three stay null if the type
	 * matches neither case.
	 */
	private String url;
	private String title;
	private String body;
	
	/**
	 * Values of the IntentKey.from extra; TYPE_COUPON is the default when the extra is absent.
	 */
	public static final int TYPE_COUPON=1;
	public static final int TYPE_DRIVER=2;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setLayout(R.layout.activity_share);
		
		Intent intent=getIntent();
		int type=intent.getIntExtra(IntentKey.from.name(), TYPE_COUPON);
		switch(type)
		{
		case TYPE_COUPON:
			url = intent.getStringExtra(IntentKey.share.name());
			title="小伙伴们快来领云游假日代金券吧！";
			body="云游假日，全球包车旅游，代金券还能抵车费，快来试一试！";
			break;
		case TYPE_DRIVER:
			// The share key carries a String for coupons but a CarOrderDetail here, so its type
			// depends on the from code.
			CarOrderDetail c = (CarOrderDetail) intent.getSerializableExtra(IntentKey.share.name());
			
			// Line orders add traLineID to the link and name the first goods-detail entry in the
			// body; other orders omit both.
			if(c.isTraLine())
			{
				url = "http://user.tripco.example/car.html?cityID=" + c.getCityID() + "&carID=" + c.getCarID() + "&traLineID=" + c.getTraLineID() + "&_c=android";
				title = "我是" + c.getPersonName() + "，我在云游假日等你。";
				body = "快跟我去\"" + c.getGoodsDetailList().get(0).getGoodsDetailName() + "\"体验五星包车游吧。首单立减200哦！";
			}else
			{
				url = "http://user.tripco.example/car.html?cityID=" + c.getCityID() + "&carID=" + c.getCarID() + "&_c=android";
				title = "我是" + c.getPersonName() + "，我在云游假日等你。";
				body = "快跟我去体验五星包车游吧。首单立减200哦！";
			}
			
			break;
		}
	}
	
	@ClickMethod ({ R.id.ll_back})
	protected void clickBack(View v) {
		closeAct();
	}
	
	@ClickMethod({ R.id.ll_share_wechat})
	protected void clickWechat(View v) {
		// The SDK is initialised on each click before the platform is fetched; with this activity
		// as listener, results arrive in onComplete, onError or onCancel.
		ShareSDK.initSDK(this);
		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.setTitle(title);
		sp.setText(body);
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setUrl(url);
		// The share thumbnail is decoded from the wechat_luckymoney drawable on every click.
		sp.setImageData(BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.wechat_luckymoney)));
		Platform weixin = ShareSDK.getPlatform("Wechat");
		weixin.setPlatformActionListener(this);
		weixin.share(sp);
	}
	
	@ClickMethod({ R.id.ll_share_wechatM})
	protected void clickWechatM(View v) {
		ShareSDK.initSDK(this);
		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.setTitle(title);
		sp.setText(body);
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setUrl(url);
		sp.setImageData(BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.wechat_luckymoney)));
		Platform weixin = ShareSDK.getPlatform("WechatMoments");
		weixin.setPlatformActionListener(this);
		weixin.share(sp);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		log("onCancel");
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap res) {
		log("onComplete");
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		log("onError");
	}
}
