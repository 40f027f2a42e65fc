// Stand-in for the AMap location SDK (v1 API): the outcome of a location request; error code 0
// means a fix was found.
package com.amap.api.location;

public class AMapLocException extends Exception {
	private final int errorCode;

	AMapLocException(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
