package com.dalnelin.user.net.request;

/**
 * <p>Description:公用返回</p>
 */
public class ResponseBase
{
}
