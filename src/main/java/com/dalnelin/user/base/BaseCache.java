/*
 * File cache helper bound to one Context: every read and write goes to ObjectFileCache under the
 * directory that AppConfig.getAppDir returns, keyed by an md5 string. Subclasses use the protected
 * methods to store raw JSON text and read it back as a CacheBean, as its data string or as a
 * JSONArray, or to read single beans and bean lists.
 */
package com.dalnelin.user.base;

import android.content.Context;

import com.dalnelin.user.activity.AppConfig;
import com.dalnelin.user.cache.CacheBean;
import com.dalnelin.user.utils.ObjectFileCache;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 实现了bean,json,json_array的缓存
 */
public class BaseCache {
    private Context context;

    public BaseCache(Context context) {
        this.context = context;
    }

    /**
     * 得到目录
     */
    protected String getAppDataDir() {
        return AppConfig.getAppDir(context);
    }

    /**
     * 通过关联id取bean的list
     */
    protected ArrayList getBeanArrayByMd5(Class c, String md5) {
        return ObjectFileCache.readBeanList(context, c, getAppDataDir(), md5);
    }

    /**
     * 通过关联id取bean
     */
    protected Object getBeanByMd5(Class c, String md5) {
        return ObjectFileCache.readBean(context, c, getAppDataDir(), md5);
    }

    protected Context getContext() {
        return context;
    }

    /**
     * 通过关联id取jsonarry，失败时返回null
     */
    protected JSONArray getJsonArrayByMd5(String md5) {
        JSONArray jsonArray = null;
        // Any exception here, whether from reading the cache or from parsing text that is not a
        // JSON array, is swallowed, so callers only ever see null on failure.
        try {
            String data = ObjectFileCache.readJsonCache(getAppDataDir(), md5).getData();
            jsonArray = new JSONArray(data);
        } catch (Exception e) {
        }
        return jsonArray;
    }

    /**
     * 通过关联id取jsoncache
     */
    protected CacheBean getJsonCacheByMd5(String md5) {
        return ObjectFileCache.readJsonCache(getAppDataDir(), md5);
    }

    /**
     * 通过关联id取json的data数据
     */
    protected String getJsonCacheDataByMd5(String md5) {
        // Unlike getJsonArrayByMd5, nothing is caught here, so any failure from the cache read or
        // from getData reaches the caller.
        return getJsonCacheByMd5(md5).getData();
    }

    /**
     * 将json按关联id缓存
     */
    protected void jsonCacheByMd5(String md5, String json) {
        ObjectFileCache.saveData(context, md5, getAppDataDir(), json);
    }

}
