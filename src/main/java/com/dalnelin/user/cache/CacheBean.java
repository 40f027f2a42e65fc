/*
 * Wraps a cached string with the app version code it was written under and an absolute expiry time
 * in epoch milliseconds. A reader can then drop an entry from an older build with isNowBean, or a
 * stale one by comparing getExpireTime with the clock.
 */
package com.dalnelin.user.cache;

import android.content.Context;
import android.text.format.DateUtils;

import com.dalnelin.user.activity.AppConfig;
import com.dalnelin.user.base.BaseBean;

/**
 * 缓存数据
 * 
 */
public class CacheBean extends BaseBean {
    private String data;
    private int versionCode;
    //默认过期时间为一周
    private long expireTime;
    public CacheBean(Context context,String data) {
        super();
        this.data = data;
        this.versionCode = AppConfig.getVersionCode(context);
        // The expiry is fixed when the bean is built: a week (604800000 ms) ahead.
        // setData does not push it back.
        this.expireTime = System.currentTimeMillis()+DateUtils.WEEK_IN_MILLIS;
    }
    
    public String getData() {
        return data;
    }
    public long getExpireTime() {
        return expireTime;
    }
    public int getVersionCode() {
        return versionCode;
    }
    /**
     * Compares the stored version with the running app's version. After an app update this returns
     * false even when the entry has not expired.
     */
    public boolean isNowBean(Context context) {
        return versionCode == AppConfig.getVersionCode(context);
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Takes an absolute epoch-millisecond time, not a duration added to the current one.
     */
    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

}
