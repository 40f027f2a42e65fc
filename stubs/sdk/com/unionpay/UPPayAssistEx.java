// Stand-in for the UnionPay UPPay plugin (JAR mode): starts the plugin's pay screen for result
// under the plugin's request code 10, handing it the order's transaction number (tn) and mode.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
	private static final int PLUGIN_REQUEST_CODE = 10;

	public static int startPayByJAR(Activity activity, Class<?> payActivityClass, String spId,
			String sysProvider, String orderInfo, String mode) {
		Intent intent = new Intent(activity, payActivityClass);
		intent.putExtra("tn", orderInfo);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, PLUGIN_REQUEST_CODE);
		return 0;
	}
}
