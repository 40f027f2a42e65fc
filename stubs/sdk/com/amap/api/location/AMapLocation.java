// Stand-in for the AMap location SDK (v1 API): one location report, a city with error code 0, or
// no city with a non-zero error code.
package com.amap.api.location;

public class AMapLocation {
	private static final int NO_FIX = 12;

	private final String city;
	private final AMapLocException exception;

	AMapLocation(String city) {
		this.city = city;
		this.exception = new AMapLocException(city != null ? 0 : NO_FIX);
	}

	public AMapLocException getAMapException() {
		return exception;
	}

	public String getCity() {
		return city;
	}
}
