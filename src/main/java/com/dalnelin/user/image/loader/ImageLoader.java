package com.dalnelin.user.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalnelin.user.activity.AppConfig;
import com.dalnelin.user.model.ImageItem;
import com.dalnelin.user.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Loads an image from the memory cache, the image folder or the network. A network load runs off
 * the UI thread and ends in the listener on the UI thread.
 */
public class ImageLoader {

	/**
	 * the url last asked for each image view; a late image for an older url is not shown
	 */
	public static Map<String, String> tagUrls = new HashMap<>();

	static final Map<String, SoftReference<Drawable>> memoryCache = new ConcurrentHashMap<>();

	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	private static final AtomicInteger pending = new AtomicInteger();

	private int ratio;
	private boolean blur;

	public Drawable loadImage(Context context, ImageRequest request, ImageLoadListener listener) {
		return loadImage(context, request, 0, false, listener);
	}

	/**
	 * @param ratio shrinks the image by this factor when above 1
	 * @param blur  blurs the image
	 */
	public Drawable loadImage(Context context, ImageRequest request, int ratio, boolean blur,
			final ImageLoadListener listener) {
		this.ratio = ratio;
		this.blur = blur;
		final String url = request.getUrl();
		final String tag = String.valueOf(System.identityHashCode(request.getImageView()));
		tagUrls.put(tag, url);
		SoftReference<Drawable> ref = memoryCache.get(url);
		if (ref != null && ref.get() != null) {
			return ref.get();
		}
		Drawable d = decode(context, new File(AppConfig.getImageDir(context), fileName(url)));
		if (d != null) {
			memoryCache.put(url, new SoftReference<Drawable>(d));
			return d;
		}
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				ImageItem item = (ImageItem) msg.obj;
				String last = tagUrls.get(tag);
				if (last == null || last.equals(item.getUrl())) {
					listener.imageLoaded(item.getDrawable(), item.getUrl());
				}
				pending.decrementAndGet();
			}
		};
		pending.incrementAndGet();
		executor.execute(new ImageLoadTask(this, handler, url, request, context));
		return null;
	}

	/**
	 * the number of network loads not yet delivered
	 */
	public static int getPendingCount() {
		return pending.get();
	}

	Drawable downloadImage(Context context, ImageRequest request) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
			byte[] image = RequestExecutor.read(conn.getInputStream());
			File dir = new File(AppConfig.getImageDir(context));
			dir.mkdirs();
			File file = new File(dir, fileName(request.getUrl()));
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(image);
			fos.close();
			return decode(context, file);
		} catch (Exception e) {
			LogUtils.log(e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private Drawable decode(Context context, File file) {
		if (!file.exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = ratio > 1 ? ratio : 1;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
		if (bitmap == null) {
			return null;
		}
		if (blur) {
			// shrinking and growing back with filtering smooths the picture out
			Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 8),
					Math.max(1, bitmap.getHeight() / 8), true);
			bitmap = Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
		}
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	private static String fileName(String url) {
		try {
			StringBuilder name = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))) {
				name.append(String.format("%02x", b));
			}
			return name.toString();
		} catch (Exception e) {
			return String.valueOf(url.hashCode());
		}
	}
}
