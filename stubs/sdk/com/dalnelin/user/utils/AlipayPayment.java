// Stand-in for the app's wrapper of the Alipay payment service, which can't be had here: a payment
// is answered "not paid" (0) through the PayCallback, from the main thread as the service would
// answer, unless a test's own call set another answer (1 paid) for the next payment.
package com.dalnelin.user.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AlipayPayment {
	private static final int NOT_PAID = 0;

	private static int nextPayResult = NOT_PAID;
	private static String[] lastPayment;

	private final PayCallback callback;

	/**
	 * For tests: the answer to the next payment only; later ones are not paid again.
	 */
	public static void setNextPayResult(int result) {
		nextPayResult = result;
	}

	/**
	 * For tests: subject, price and order number of the last payment asked for, or null.
	 */
	public static String[] getLastPayment() {
		return lastPayment;
	}

	public AlipayPayment(Activity activity, PayCallback callback) {
		this.callback = callback;
	}

	public void pay(String subject, String price, String orderNo) {
		lastPayment = new String[] { subject, price, orderNo };
		final int result = nextPayResult;
		nextPayResult = NOT_PAID;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onPayResult(result);
			}
		});
	}
}
