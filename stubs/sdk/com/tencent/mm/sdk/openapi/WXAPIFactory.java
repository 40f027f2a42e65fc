// Stand-in for the WeChat Open SDK and for WeChat itself: no WeChat app is here, so a pay request
// is answered "not paid" (errCode -2, cancelled by the user) unless a test's own call set another
// answer for the next request. The answer waits until the app's pay result screen asks for it
// through handleIntent, as WeChat would start that screen with it.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
	private static final int NOT_PAID = -2;

	private static int nextPayErrCode = NOT_PAID;
	private static BaseReq lastReq;
	private static BaseResp waitingResp;
	private static String registeredAppId;

	/**
	 * For tests: the answer to the next pay request only (0 paid); later ones are not paid again.
	 */
	public static void setNextPayErrCode(int errCode) {
		nextPayErrCode = errCode;
	}

	/**
	 * For tests: the last request sent to WeChat, or null.
	 */
	public static BaseReq getLastReq() {
		return lastReq;
	}

	/**
	 * For tests: the app id last registered with WeChat, or null.
	 */
	public static String getRegisteredAppId() {
		return registeredAppId;
	}

	/**
	 * Keeps no reference to the context: the pay screens call this before they have one.
	 */
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				registeredAppId = id;
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				lastReq = req;
				if (req instanceof PayReq) {
					waitingResp = new PayResp(nextPayErrCode);
					nextPayErrCode = NOT_PAID;
				}
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				BaseResp resp = waitingResp;
				if (resp == null)
					return false;
				waitingResp = null;
				handler.onResp(resp);
				return true;
			}
		};
	}
}
