/*
 * Each run downloads one image through the owning loader and stores a non-null result in the
 * loader's memory cache under the url. It then posts an ImageItem with the url, the drawable and
 * the target ImageView to the handler as what 0.
 */
package com.dalnelin.user.image.loader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.dalnelin.user.model.ImageItem;

import java.lang.ref.SoftReference;

class ImageLoadTask implements Runnable {

	private Context context;
	private String url;
	private ImageRequest target;
	private Handler handler;

	final ImageLoader loader;

	public ImageLoadTask(ImageLoader loader, Handler handler, String url,
			ImageRequest target, Context context) {
		this.loader = loader;
		this.handler = handler;
		this.url = url;
		this.target = target;
		this.context = context;
	}

	@Override
	public void run() {

		Drawable d = loader.downloadImage(context, target);

		// 获取到图片，先加到内存中
		if (d != null) {
			// A soft reference lets the cached drawable be reclaimed under memory pressure.
			loader.memoryCache.put(url, new SoftReference<Drawable>(d));
		}

		ImageItem item = new ImageItem();
		item.setUrl(url);
		item.setDrawable(d);
		item.setIv(target.getImageView());

		// 加载完成，发送消息通知
		Message msg = handler.obtainMessage(0, item);
		handler.sendMessage(msg);
	}

}
