package com.dalnelin.user.net.callback;

import com.dalnelin.user.net.request.HttpRequest;

/**
 * Receives a request once its body is set; may be called off the UI thread.
 */
public interface ResultCallback {
	void callBack(HttpRequest request);
}
