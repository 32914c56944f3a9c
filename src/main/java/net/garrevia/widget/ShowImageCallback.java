/*
 * Image-load callback for ShowActivity that puts each loaded bitmap straight into the ImageView it
 * was loaded for.
 */
package net.garrevia.widget;

import android.graphics.Bitmap;
import android.widget.ImageView;

import net.garrevia.image.ImageLoadCallback;

class ShowImageCallback implements ImageLoadCallback {
		final ShowActivity activity;

		ShowImageCallback(ShowActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onImageLoaded(Bitmap bitmap, ImageView view, String tag) {
			view.setImageBitmap(bitmap);
		}
	}
