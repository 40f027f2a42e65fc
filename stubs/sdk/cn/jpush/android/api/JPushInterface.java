// Stand-in for the JPush push SDK: the calls the application makes at start. No push service runs
// here, so the device never gets a registration id.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	/**
	 * Empty, as before registration with the push service completes.
	 */
	public static String getRegistrationID(Context context) {
		return "";
	}
}
