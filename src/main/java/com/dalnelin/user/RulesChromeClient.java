/*
 * WebChromeClient for RulesActivity whose JavaScript alert handling is the platform default, since
 * onJsAlert only calls super.
 */
package com.dalnelin.user;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class RulesChromeClient extends WebChromeClient
{
	final RulesActivity	activity;

	RulesChromeClient(RulesActivity rulesActivity)
	{
		super();
		activity = rulesActivity;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result)
	{
		return super.onJsAlert(view, url, message, result);
	}

}
