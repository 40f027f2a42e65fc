// Stand-in for the AMap location SDK (v1 API) and the device's positioning: it has a fix only
// when a test has set one (setFix); a request is answered once, from the main thread, with that
// city or with an error code.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationManagerProxy {
	private static String fixCity;

	private boolean destroyed;

	/**
	 * For tests: the city the device finds itself in, such as "上海市"; null for no fix.
	 */
	public static void setFix(String city) {
		fixCity = city;
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	public void setGpsEnable(boolean enable) {
	}

	/**
	 * Answers once: the app asks for a single fix (minTime -1).
	 */
	public void requestLocationData(String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed)
					listener.onLocationChanged(new AMapLocation(fixCity));
			}
		});
	}

	public void destroy() {
		destroyed = true;
	}
}
