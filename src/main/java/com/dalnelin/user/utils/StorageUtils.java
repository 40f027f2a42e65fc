/*
 * Gives the external storage root path and whether that storage is currently mounted for reading
 * and writing.
 */
package com.dalnelin.user.utils;

import android.os.Environment;

public class StorageUtils {

	public static String getRootPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	public static boolean isMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
