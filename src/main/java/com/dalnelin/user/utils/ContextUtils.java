package com.dalnelin.user.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ContextUtils {

	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	public static String getCacheDirPath(Context context) {
		return context.getCacheDir().getPath();
	}

	public static String getFilesDirPath(Context context) {
		return context.getFilesDir().getPath();
	}

	/**
	 * the app's folder name on the storage card
	 */
	public static String getAppFileName(Context context) {
		return context.getPackageName();
	}
}
