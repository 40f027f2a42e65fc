/*
 * Pay callback for OrderPlaceActivity. Result 1 shows a success toast, and then any result,
 * success or not, closes the activity through closeAct.
 */
package com.dalnelin.user;

import com.dalnelin.user.utils.PayCallback;

class OrderPlaceResultListener implements PayCallback
{
	final OrderPlaceActivity	activity;

	OrderPlaceResultListener(OrderPlaceActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onPayResult(int result)
	{
		switch (result) {
			case 1:
				activity.toast("支付成功！");
				break;

			default:
				break;
		}
		activity.closeAct();
	}
}
