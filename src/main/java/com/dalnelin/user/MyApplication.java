/*
 * Keeps app-wide state in static fields and fills most of it once in onCreate: push and statistics
 * setup, the service phone number, the push registration id, the saved login token and the
 * installed version. Other screens read these fields directly or through the getters. The
 * new-version fields are set only through the setters, so getNewVersionCode returns 0 until
 * setNewVersionCode is called.
 */
package com.dalnelin.user;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.jpush.android.api.JPushInterface;

import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;

public class MyApplication extends Application {
	private static String kzlxFrom;
	private static int newVersionCode;
	private static String newVersionName;
	private static int versionCode;
	private static String versionName;
	/**
	 * Start as empty strings, so reads before onCreate see "" rather than null.
	 */
	public static String tel = "";
	public static String telDigits = "";
	public static String token;
	public static String registrationId;
	private static String updateDescription;
	private static String downloadUrl;

	public static String getKzlxFrom() {
		return kzlxFrom;
	}

	public static void setNewVersionCode(int code) {
		MyApplication.newVersionCode = code;
	}

	public static void setNewVersionName(String name) {
		MyApplication.newVersionName = name;
	}

	public static String getNewVersionName() {
		return newVersionName;
	}

	public static void setUpdateDescription(String description) {
		MyApplication.updateDescription = description;
	}

	public static String getUpdateDescription() {
		return updateDescription;
	}

	public static void setDownloadUrl(String url) {
		MyApplication.downloadUrl = url;
	}

	public static String getDownloadUrl() {
		return downloadUrl;
	}

	public static int getNewVersionCode() {
		return newVersionCode;
	}

	public static String getVersionName() {
		return versionName;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		JPushInterface.setDebugMode(false);
		JPushInterface.init(getApplicationContext());

		StatConfig.setDebugEnable(false);
		StatService.trackCustomEvent(this, "onCreate", "openApp");

		tel = getString(R.string.tel);
		// Removes dashes for dialing; for example, "400-123-4567" becomes "4001234567".
		telDigits = tel.replace("-", "");
		registrationId = JPushInterface.getRegistrationID(getApplicationContext());
		// Yields "" when no token was saved, which MineActivity treats as logged out.
		token = getSharedPreferences("dalnelin", MODE_PRIVATE).getString("token", "");
		kzlxFrom = getString(R.string.kzlx_from);
		PackageManager pm = getPackageManager();
		try {
			PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
			versionCode = info.versionCode;
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// On failure the version fields keep their defaults, versionCode 0 and versionName
			// null.
			e.printStackTrace();
		}
	}
}
