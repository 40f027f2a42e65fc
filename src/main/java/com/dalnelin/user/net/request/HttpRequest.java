/*
 * Holds everything needed to send one server request: context, url, parameters, method, timeout,
 * tag and retry count, plus the response body once it is set. Fields are filled through setters,
 * and getQueryString is valid only for GET requests.
 */
package com.dalnelin.user.net.request;

import android.content.Context;

import com.dalnelin.user.codes.ApiTag;
import com.dalnelin.user.utils.DesUtils;

public class HttpRequest {

	private Context context;
	private String url;
	private RequestParams params;
	/**
	 * Stored in milliseconds, with a default of 30,000.
	 */
	private int timeout =30*1000;//半分钟
	private int method;//0 GET
	private ApiTag apiTag;
	private String body;
	private int retryCount;
    private boolean encrypt;

	public Context getContext(){
		return this.context;
	}

	/**
	 * Takes seconds and stores milliseconds, so setTimeout(10) makes getTimeout return 10000.
	 */
	public void setTimeout(int timeout){
		this.timeout =timeout*1000;
	}

	public void setContext(Context context)
	{
		this.context = context;
	}
	public void setParams(RequestParams params){this.params=params;}
	public void setApiTag(ApiTag apiTag){
		this.apiTag=apiTag;
	}
	public void setUrl(String url){
        this.url=url;
	}
    public void setEncrypt(boolean encrypt){
        this.encrypt=encrypt;
    }
	public int getTimeout(){
		return this.timeout;
	}
	public void setMethod(int method){
		this.method=method;
	}
	public void setBody(String body)
	{
		// Call setEncrypt before setBody, because the body is decrypted with DesUtils only if
		// encrypt is already true.
		if(encrypt){
			this.body= DesUtils.decrypt(body);
		}else{
			this.body=body;
		}

	}
	public boolean isSigned(){
		// Requires params to have been set.
		return this.params.getSigned();
	}
	public void setRetryCount(int retryCount){
		this.retryCount=retryCount;
	}

	public String getQueryString(){

		if(this.method!=0){
			throw new RuntimeException("不是get方法");
		}
        // Without params the query is empty. Otherwise it is "?" followed by the pairs, for
        // example "?id=5"; params with no pairs give just "?".
        return params==null?"":"?"+this.params.toQueryString();

	}
	public String getUrl(){
		return this.url;
	}
	public int getMethod(){
		return method;
	}
	public RequestParams getParams(){
		return this.params;
	}
	public String getBody(){
		return this.body;
	}
	public ApiTag getApiTag(){
		return this.apiTag;
	}
}
