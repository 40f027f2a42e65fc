package com.dalnelin.user.base;

import android.content.Context;

import com.dalnelin.user.codes.ApiTag;
import com.dalnelin.user.net.RequestBridge;
import com.dalnelin.user.net.callback.ResultCallback;
import com.dalnelin.user.net.request.HttpRequest;
import com.dalnelin.user.net.request.RequestParams;

/**
 * Builds the HttpRequest of an API call and hands it to the transport.
 */
public class BaseAPI {

	private Context context;

	public BaseAPI(Context context) {
		this.context = context;
	}

	/**
	 * @param method 0 GET
	 */
	protected void doTask(ApiTag apiTag, String url, int method, ResultCallback callback,
			RequestParams params, int retryCount, boolean encrypt) {
		HttpRequest request = new HttpRequest();
		request.setContext(context);
		request.setApiTag(apiTag);
		request.setUrl(url);
		request.setMethod(method);
		request.setParams(params);
		request.setRetryCount(retryCount);
		request.setEncrypt(encrypt);
		RequestBridge.send(request, callback, apiTag.name());
	}
}
