/*
 * Fetches the input method system service from a given context, cast to InputMethodManager.
 */
package com.dalnelin.user.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class InputMethodUtils {

	public static InputMethodManager fromContext(Context context) {
		return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}
}
