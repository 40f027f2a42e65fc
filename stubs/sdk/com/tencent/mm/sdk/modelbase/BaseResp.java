// Stand-in for the WeChat Open SDK: the base of WeChat's answers; errCode 0 means done (paid),
// -1 failed, -2 cancelled by the user.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;
}
