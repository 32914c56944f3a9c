package net.garrevia.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Told on the main thread when ImageLoader has fetched the image of url for imageView.
 */
public interface ImageLoadCallback {
	void onImageLoaded(Bitmap bitmap, ImageView imageView, String url);
}
