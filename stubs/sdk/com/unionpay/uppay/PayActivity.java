// Stand-in for the UnionPay UPPay plugin's pay screen: no bank is here, so it finishes at once
// with the extra pay_result "cancel" (not paid) unless a test's own call set another answer
// ("success", "fail") for the next payment.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
	private static final String NOT_PAID = "cancel";

	private static String nextPayResult = NOT_PAID;

	/**
	 * For tests: the answer to the next payment only; later ones are "cancel" again.
	 */
	public static void setNextPayResult(String payResult) {
		nextPayResult = payResult;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("pay_result", nextPayResult);
		nextPayResult = NOT_PAID;
		setResult(RESULT_OK, data);
		finish();
	}
}
