package com.dalnelin.user;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class RulesWebViewClient extends WebViewClient
{
	final RulesActivity	activity;

	RulesWebViewClient(RulesActivity rulesActivity)
	{
		super();
		activity = rulesActivity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		// Every link opens inside this same WebView. Returning true stops the system from handling
		// the URL itself.
		view.loadUrl(url);
		return true;
	}

}
