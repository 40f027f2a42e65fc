/*
 * Hands an HttpRequest, its ResultCallback and a key to the shared RequestExecutor for execution.
 * It also exposes the class names that RequestParams compares against when deciding how to encode
 * each parameter value.
 */
package com.dalnelin.user.net;

import com.dalnelin.user.net.callback.ResultCallback;
import com.dalnelin.user.image.loader.RequestExecutor;
import com.dalnelin.user.net.request.HttpRequest;
import com.dalnelin.user.net.request.ParamValue;

import java.io.File;

public class RequestBridge {

    public static final String stringClassName = String.class.getName(); //"java.lang.String";
    public static final String paramValueClassName=ParamValue.class.getName();
    public static final String fileClassName=File.class.getName();//"java.io.File";

    /**
     * The request is submitted to the executor's single shared instance, and its result arrives
     * through resultCallback.
     */
    public static void send(HttpRequest httpRequest, ResultCallback resultCallback, String key) {
        RequestExecutor.getInstance().submit(httpRequest, resultCallback,key);
    }

}
