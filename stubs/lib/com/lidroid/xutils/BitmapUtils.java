// Replaces xUtils' BitmapUtils: loads an image URL into an ImageView, with a small memory cache.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * display() shows the loading image, fetches the URL on a worker thread and sets the bitmap on
 * the main thread. Call it on the main thread. The cache and the bookkeeping are shared by every
 * instance, since callers make a new one per list row.
 */
public class BitmapUtils {

	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 16)) {
		@Override
		protected int sizeOf(String uri, Bitmap bitmap) {
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
	};
	/** The last URL asked for each view: a recycled row shows its own image, not a late one. */
	private static final Map<View, String> WANTED = new WeakHashMap<View, String>();
	/** URLs being fetched, so a row bound again does not fetch the same image twice. */
	private static final Set<String> LOADING = new HashSet<String>();
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private int loadingImage;

	/**
	 * The context is unused, so there is no disk cache; xUtils' BitmapUtils keeps one in a
	 * directory taken from it.
	 */
	public BitmapUtils(Context context) {
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	/** container is an ImageView. */
	public <T extends View> void display(T container, final String uri) {
		// Any other View fails this cast; xUtils sets a non-ImageView's background instead.
		ImageView imageView = (ImageView) container;
		WANTED.put(imageView, uri);
		Bitmap bitmap = uri == null ? null : CACHE.get(uri);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		if (loadingImage != 0) {
			imageView.setImageResource(loadingImage);
		}
		if (uri == null || !LOADING.add(uri)) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = load(uri);
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						LOADING.remove(uri);
						if (loaded == null) {
							return;
						}
						CACHE.put(uri, loaded);
						for (Map.Entry<View, String> wanted : WANTED.entrySet()) {
							if (uri.equals(wanted.getValue())) {
								((ImageView) wanted.getKey()).setImageBitmap(loaded);
							}
						}
					}
				});
			}
		}).start();
	}

	/** The decoded image at uri, or null when it cannot be had. */
	private static Bitmap load(String uri) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(uri).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.w("BitmapUtils", uri + ": HTTP " + connection.getResponseCode());
				return null;
			}
			InputStream in = connection.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.w("BitmapUtils", uri + ": " + e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
