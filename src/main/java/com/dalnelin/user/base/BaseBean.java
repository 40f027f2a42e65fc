/*
 * Serializable base for data beans that handles the Base logging calls itself through LogUtils
 * instead of a delegate, so a bean can log without any activity.
 */
package com.dalnelin.user.base;

import com.dalnelin.user.interfaces.Base;
import com.dalnelin.user.utils.LogUtils;

import java.io.Serializable;

/**
 * 实体类基类，可序列化
 */
public class BaseBean implements Base, Serializable {

    @Override
    public void exception(Exception e) {
        LogUtils.printException(e);
    }

    @Override
    public void isNull(String source, Object object) {
        // For source "user" and a null object, this logs "user==null:true".
        log(source + "==null:" + (object == null));
    }

    @Override
    public void log(Object msg) {
        log(String.valueOf(msg));
    }

    @Override
    public void log(String msg) {
        LogUtils.print(msg);
    }

}
