// Stand-in for the Tencent MTA analytics SDK: the events and page views the app reports. Nothing is
// sent anywhere.
package com.tencent.stat;

import android.content.Context;

public class StatService {

	public static void trackCustomEvent(Context context, String eventId, String... args) {
	}

	public static void trackBeginPage(Context context, String pageName) {
	}

	public static void trackEndPage(Context context, String pageName) {
	}
}
