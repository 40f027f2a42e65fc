// Stand-in for the WeChat Open SDK: the app's handle on WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(BaseReq req);

	/**
	 * Hands WeChat's answer, if one is waiting, to the handler; true when it did.
	 */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
