/*
 * Runtime-visible annotation holding a request's api path, so it can be read by reflection and is
 * inherited by subclasses.
 */
package com.dalnelin.user.net.request;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @描述 接口名称 api/url
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface ApiName {
   String value();
}
