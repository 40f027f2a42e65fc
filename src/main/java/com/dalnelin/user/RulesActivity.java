/*
 * Shows one web page in a WebView, chosen by an integer type code passed in the launching intent.
 * For HELP, ABOUT, SERVICE and INSURANCE, the URL comes from UserApi.getPageUrl and the title from
 * string resources. For WEB, JCHD, MXSF and YLYW, the URL comes from the intent with a
 * _from=Android query parameter appended. Those intent-supplied URLs must pass isWebUrl, or the
 * activity closes before loading anything. The back buttons step through the WebView history, and
 * the car button opens HotCityActivity.
 */
package com.dalnelin.user;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.dalnelin.user.annotaion.ClickMethod;
import com.dalnelin.user.annotaion.InjectView;
import com.dalnelin.user.api.UserApi;
import com.dalnelin.user.base.BaseAct;
import com.dalnelin.user.codes.IntentKey;

public class RulesActivity extends BaseAct {
	/**
	 * Type codes read from the IntentKey.rules extra, with HELP as the default when the extra is
	 * absent; the same int is passed to getPageUrl for the resource-backed pages.
	 */
	public static final int HELP = 0;
	public static final int ABOUT = 1;
	public static final int SERVICE = 2;
	public static final int WEB = 3;
	public static final int INSURANCE = 4;
	public static final int JCHD = 5;
	public static final int MXSF = 6;
	public static final int YLYW = 7;


	@InjectView (R.id.wv_rules)
	private WebView wv_rules;
	@InjectView (R.id.btn_rules_iwantcar)
	private Button btn_rules_iwantcar;
	
	/**
	 * Address loaded into wv_rules, set once by the switch in onCreateAct; it stays null for a
	 * type code that matches no case.
	 */
	private String url;
	@Override
	@SuppressLint("JavascriptInterface")	
	public void onCreateAct(Bundle savedInstanceState) {
		super.onCreateAct(savedInstanceState);
		setLayout(R.layout.activity_rules);
		int type = getIntent().getIntExtra(IntentKey.rules.name(), HELP);
		wv_rules.clearCache(true);
		WebSettings ws = wv_rules.getSettings();
		ws.setJavaScriptEnabled(true);  
        wv_rules.getSettings().setAllowFileAccess(true);
        wv_rules.setWebChromeClient(new RulesChromeClient(this));
        
		String titleName = null;
		// 判断标签 显示视图
		switch (type) {
		case RulesActivity.HELP:
			titleName = getString(R.string.help);
			url = new UserApi(getApplicationContext()).getPageUrl(type);
			break;
		case RulesActivity.ABOUT:
			titleName = getString(R.string.about);
			url = new UserApi(getApplicationContext()).getPageUrl(type);
			break;
		case RulesActivity.SERVICE:
			titleName = getString(R.string.service);
			url = new UserApi(getApplicationContext()).getPageUrl(type);
			break;
		case RulesActivity.INSURANCE:
			titleName = getString(R.string.insurance);
			url = new UserApi(getApplicationContext()).getPageUrl(type);
			break;
		case RulesActivity.WEB:
			titleName = getIntent().getStringExtra(IntentKey.webTitle.name());
			url = getIntent().getStringExtra(IntentKey.webUrl.name());
			// Adds the marker as an extra parameter when a query string already exists, otherwise
			// starts one: a URL ending in ?id=3 becomes ?id=3&_from=Android, and one without ?
			// gets ?_from=Android.
			if(url.indexOf("?") != -1){
				url = url + "&_from=Android";
			}else{
				url = url + "?_from=Android";
			}
			break;
			
		case RulesActivity.JCHD:
			titleName = "精彩活动";
			url = getIntent().getStringExtra(IntentKey.webUrl.name());
			if(url.indexOf("?") != -1){
				url = url + "&_from=Android";
			}else{
				url = url + "?_from=Android";
			}
			// Only these three types reveal the car bar, whose button leads to clickCar.
			viewShow(R.id.rl_rules_iwantcar);
			break;
		case RulesActivity.MXSF:
			titleName = "明星师傅";
			url = getIntent().getStringExtra(IntentKey.webUrl.name());
			if(url.indexOf("?") != -1){
				url = url + "&_from=Android";
			}else{
				url = url + "?_from=Android";
			}
			viewShow(R.id.rl_rules_iwantcar);
			break;
		case RulesActivity.YLYW:
			titleName = "五大出行保障";
			url = getIntent().getStringExtra(IntentKey.webUrl.name());
			if(url.indexOf("?") != -1){
				url = url + "&_from=Android";
			}else{
				url = url + "?_from=Android";
			}
			viewShow(R.id.rl_rules_iwantcar);
			break;
		}
		setTitle(titleName);
		// Only the intent-supplied URLs are scheme-checked; getPageUrl results load as returned.
		// Returning after closeAct means the WebView never loads a non-http(s) address such as a
		// file: one.
		if ((type == RulesActivity.WEB || type == RulesActivity.JCHD
				|| type == RulesActivity.MXSF || type == RulesActivity.YLYW)
				&& !isWebUrl(url)) {
			closeAct();
			return;
		}
		wv_rules.loadUrl(url);
		wv_rules.setWebViewClient(new RulesWebViewClient(this));
	}
	
	/**
	 * True only for a non-null address whose parsed scheme is http or https in any letter case; a
	 * relative string like page.html has no scheme and returns false.
	 */
	static boolean isWebUrl(String address) {
		if (address == null) {
			return false;
		}
		String scheme = Uri.parse(address).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}
	
	/**
	 * Unlike clickBack, this only steps back in the WebView and never closes the activity.
	 */
	@ClickMethod ({ R.id.btn_rules_back })
	protected void clickGoBack(View v)
	{
		wv_rules.goBack();
	}
	
	@ClickMethod({ R.id.ibt_web_back })
	protected void clickBack(View v) {
		
		// Closes the screen only once the WebView has no earlier page to return to.
		if(wv_rules.canGoBack()){
			wv_rules.goBack();
		}else{
			
			closeAct();
		}
	}
	
	@ClickMethod({ R.id.btn_rules_iwantcar })
	protected void clickCar(View v) {
		openAct(HotCityActivity.class);
	}
}
