package com.dalnelin.user.image.loader;

import android.graphics.drawable.Drawable;

public interface ImageLoadListener {
	/**
	 * @param d null when the image could not be had
	 */
	void imageLoaded(Drawable d, String url);
}
