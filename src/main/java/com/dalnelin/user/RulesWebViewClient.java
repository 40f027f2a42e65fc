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
		// http and https links open inside this same WebView, and other schemes not at all, as
		// RulesActivity does with the URLs it is given. Returning true stops the system from
		// handling the URL itself.
		if (RulesActivity.isWebUrl(url))
			view.loadUrl(url);
		return true;
	}

}
