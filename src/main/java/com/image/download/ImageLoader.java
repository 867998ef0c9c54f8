package com.image.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.network.CmsHttp;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images off the UI thread into an app-wide memory cache and sets them into their views on
 * the UI thread. A failed download leaves the view's placeholder.
 */
public class ImageLoader {

	private static final Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Map<ImageView, String> wanted = Collections.synchronizedMap(new HashMap<ImageView, String>());
	private final Handler handler;

	public ImageLoader(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	public void DisplayImage(final String url, final ImageView view) {
		wanted.put(view, url);
		Bitmap cached = memoryCache.get(url);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		executor.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = new CmsHttp().getImageFromURL(url);
				if (bitmap == null) return;
				memoryCache.put(url, bitmap);
				handler.post(new Runnable() {
					public void run() {
						// a view recycled for another url since keeps that one
						if (url.equals(wanted.get(view))) view.setImageBitmap(bitmap);
					}
				});
			}
		});
	}

	public static void clearCache() {
		memoryCache.clear();
	}
}
