/*
 * Pay callback for CarPayActivity. Result 1 shows a success toast and closes with result OK, and
 * any other result leaves the screen open.
 */
package com.dalnelin.user;

import com.dalnelin.user.utils.PayCallback;

class CarPayResultListener implements PayCallback
{
	final CarPayActivity	activity;

	CarPayResultListener(CarPayActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onPayResult(int result)
	{
		switch (result) {
			case 1:
				activity.toast("支付成功！");
				activity.closeActForResultOk();
				break;

			default:
				break;
		}
	}
}
