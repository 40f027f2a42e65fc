/*
 * Sends app messages to the Android log under one shared tag, choosing the level by method; log
 * writes a Throwable with its stack trace at error level.
 */
package com.dalnelin.user.utils;

import android.util.Log;

public class LogUtils {

	private static final String TAG = "dalnelin";

	public static void log(Object msg) {
		if (msg instanceof Throwable) {
			Log.e(TAG, "", (Throwable) msg);
		} else {
			Log.d(TAG, String.valueOf(msg));
		}
	}

	public static void print(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void printException(Exception e) {
		Log.w(TAG, e);
	}

	public static void logException(Exception e) {
		Log.e(TAG, "", e);
	}
}
