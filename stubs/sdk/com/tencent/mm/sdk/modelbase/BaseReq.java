// Stand-in for the WeChat Open SDK: the base of the requests an app sends to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
