package com.dalnelin.user.utils;

/**
 * Receives the outcome of a payment: 1 means paid, any other value not paid.
 */
public interface PayCallback {
	void onPayResult(int result);
}
