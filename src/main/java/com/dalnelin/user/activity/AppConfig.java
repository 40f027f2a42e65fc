/*
 * Supplies app-wide display values and storage paths, each computed on first request and then kept
 * in a static field for later calls. Screen width, height and density come from the context's
 * DisplayMetrics. The image, app and apk directories sit under the external storage app folder
 * when storage reports mounted, and under the internal files directory otherwise. The version code
 * is read from the package manager for the current package name.
 */
package com.dalnelin.user.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import com.dalnelin.user.utils.ContextUtils;
import com.dalnelin.user.utils.LogUtils;
import com.dalnelin.user.utils.PathUtils;
import com.dalnelin.user.utils.StorageUtils;
import com.dalnelin.user.utils.StringUtils;

/**
 * APP配置
 */
public class AppConfig {

	/**
	 * 设计的宽度
	 */
	public static int getDesignWidth() {
		// A fixed constant that does not depend on the device or the context.
		return 640;
	}

	/**
	 * 屏幕的宽度
	 */
	private static int cachedScreenWidth = -1;
	public static int getScreenWidth(Context context) {
		// -1 marks a value not yet read. The first context passed fixes the value, so later calls
		// ignore their context and later display changes are not reflected.
		if (cachedScreenWidth < 0) {
			cachedScreenWidth = getDisplayMetrics(context).widthPixels;
		}
		return cachedScreenWidth;
	}

	/**
	 * 屏幕的高度
	 */
	private static int cachedScreenHeight = -1;
	public static int getScreenHeight(Context context) {
		if (cachedScreenHeight < 0) {
			cachedScreenHeight = getDisplayMetrics(context).heightPixels;
		}
		return cachedScreenHeight;
	}

	/**
	 * 像素密度
	 */
	private static float cachedDensity = -1;
	public static float getDensity(Context context) {
		if (cachedDensity < 0) {
			cachedDensity = getDisplayMetrics(context).density;
		}
		return cachedDensity;
	}

	/**
	 * 图片目录
	 */
	private static String imageDir = "";
	public static String getImageDir(Context context){
		// An empty string marks a path not yet built, and the storage choice is made only once.
		// For example, with storage mounted the path is <root>/<app folder>/file/image/; otherwise
		// it is <files dir>/image/.
		if(isBlank(imageDir)){
			if(isSdCardMounted()) {
				imageDir = getSdCardAppDir(context) + "/file/image/";
			}else{
				imageDir = getInternalDirectory(context) + "/image/";
			}
		}
		return imageDir;
	}

	/**
	 * 应用目录
	 */
	private static String appDir = "";
	public static String getAppDir(Context context){
		if(isBlank(appDir)){
			if(isSdCardMounted()) {
				// Both internal helpers return ContextUtils.getFilesDirPath, so all three
				// directories share the same internal base.
				appDir = getSdCardAppDir(context) + "/file/" + PathUtils.getFolderName("app") + "/";
			}else{
				appDir = getInternalFilesDir(context) + "/" + PathUtils.getFolderName("app") + "/";
			}
		}
		return appDir;
	}

	/**
	 * 安装包目录
	 */
	private static String apkDir = "";
	public static String getApkDir(Context context){
		if(isBlank(apkDir)){
			if(isSdCardMounted()) {
				apkDir = getSdCardAppDir(context) + "/file/apk/";
			}else{
				apkDir = getInternalDirectory(context) + "/apk/";
			}
		}
		return apkDir;
	}

    /**
     * 获取版本号
     */
    private static int cachedVersionCode = -1;
	private static String reserved = "";
    public static int getVersionCode(Context context) {
        // If the package lookup fails, the field stays -1, the lookup is tried again on the next
        // call, and the caller receives -1.
        if (cachedVersionCode < 0) {
            PackageInfo pkg = getPackageInfo(context);
            if (pkg != null) {
                cachedVersionCode = pkg.versionCode;
            }
        }
        return cachedVersionCode;
    }

	/*------------------------------以下为辅助函数----------------------------------------------*/

	/**
	 * 判断字符串是否为空
	 */
	private static boolean isBlank(String str){
		return StringUtils.isEmpty(str);
	}
	/**
	 * 获取显示状态
	 */
	private static DisplayMetrics getDisplayMetrics(Context context) {
		return ContextUtils.getDisplayMetrics(context);
	}
	/**
	 * 获取包信息
	 */
	private static PackageInfo getPackageInfo(Context context) {
		PackageInfo packageInfo = null;
        try {
            // Flags 0 asks for the basic package info only. A missing package is logged and yields
            // null instead of throwing.
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// 打印异常
			LogUtils.logException(e);
		}
		return packageInfo;
	}
	/**
	 * 获取内部的Files目录路径
	 */
	private static String getInternalFilesDir(Context context){
		return ContextUtils.getFilesDirPath(context);
	}
	/**
	 * 获取内部目录路径
	 */
	private static String getInternalDirectory(Context context){
		return ContextUtils.getFilesDirPath(context);
	}

	/**
	 * 获取SdCard的应用目录路径
	 */
	private static String getSdCardAppDir(Context context){
		return StorageUtils.getRootPath() + "/" + getAppFolderName(context);
	}
	/**
	 * 获取应用的目录名称
	 */
	private static String getAppFolderName(Context context){
		return ContextUtils.getAppFileName(context);
	}
	/**
	 * 判断SD卡是否已安装
	 */
	private static boolean isSdCardMounted() {
		return StorageUtils.isMounted();
	}

}
