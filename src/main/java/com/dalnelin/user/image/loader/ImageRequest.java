package com.dalnelin.user.image.loader;

import android.widget.ImageView;

public class ImageRequest {

	private String url;
	private ImageView imageView;

	public ImageRequest(String url, ImageView imageView) {
		this.url = url;
		this.imageView = imageView;
	}

	public String getUrl() {
		return url;
	}

	public ImageView getImageView() {
		return imageView;
	}
}
