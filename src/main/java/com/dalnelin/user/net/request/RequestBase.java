package com.dalnelin.user.net.request;

/**
 * @描述 Api请求基类
 */
public class RequestBase
{
}
