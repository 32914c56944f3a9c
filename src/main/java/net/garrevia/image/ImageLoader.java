package net.garrevia.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches images over HTTP on background threads, keeps them in a memory cache shared by every
 * loader, and hands each fetched image to its callback on the main thread.
 */
public class ImageLoader {
	private static final HashMap<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
	}

	/**
	 * Returns the cached image of url, or null after starting its fetch; the callback gets it later.
	 */
	public Bitmap loadBitmap(final String url, final ImageView imageView, final ImageLoadCallback callback) {
		Bitmap cached = getCached(url);
		if (cached != null) {
			return cached;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = fetchBitmap(url);
				if (bitmap != null) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onImageLoaded(bitmap, imageView, url);
						}
					});
				}
			}
		});
		return null;
	}

	/**
	 * Shows the image of url in imageView, at once when cached, otherwise once fetched.
	 */
	public void loadImage(String url, ImageView imageView) {
		Bitmap bitmap = loadBitmap(url, imageView, new ImageLoadCallback() {
			@Override
			public void onImageLoaded(Bitmap loaded, ImageView view, String u) {
				view.setImageBitmap(loaded);
			}
		});
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}

	private static Bitmap getCached(String url) {
		synchronized (cache) {
			SoftReference<Bitmap> ref = cache.get(url);
			return ref == null ? null : ref.get();
		}
	}

	/**
	 * Fetches url on the calling thread and caches it; null when it cannot be fetched or decoded.
	 */
	public static Bitmap fetchBitmap(String url) {
		Bitmap bitmap = getCached(url);
		if (bitmap != null) {
			return bitmap;
		}
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			InputStream in = connection.getInputStream();
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		if (bitmap != null) {
			synchronized (cache) {
				cache.put(url, new SoftReference<Bitmap>(bitmap));
			}
		}
		return bitmap;
	}
}
