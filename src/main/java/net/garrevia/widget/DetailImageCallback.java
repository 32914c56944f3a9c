/*
 * Puts a bitmap from a finished image load onto the ImageView handed back with it, filling a
 * detail gallery slot.
 */
package net.garrevia.widget;

import android.graphics.Bitmap;
import android.widget.ImageView;

import net.garrevia.image.ImageLoadCallback;

/**
 * 异步加载图片回调
 */
class DetailImageCallback implements ImageLoadCallback {
	final DetailGalleryAdapter adapter;

	DetailImageCallback(DetailGalleryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, ImageView imageView, String url) {
		imageView.setImageBitmap(bitmap);
	}

}
