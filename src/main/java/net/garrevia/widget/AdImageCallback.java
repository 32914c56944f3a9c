/*
 * Puts a bitmap from a finished image load onto the ImageView handed back with it, so
 * late-arriving banners fill their gallery slot.
 */
package net.garrevia.widget;

import android.graphics.Bitmap;
import android.widget.ImageView;

import net.garrevia.image.ImageLoadCallback;

class AdImageCallback implements ImageLoadCallback {
	final AdGalleryAdapter adapter;

	AdImageCallback(AdGalleryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, ImageView imageView, String url) {
		imageView.setImageBitmap(bitmap);
	}

}
