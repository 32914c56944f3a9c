/*
 * Receives a bitmap when ImageLoader reports a finished load and puts it into the ImageView that
 * asked for it, replacing the default image the adapter set.
 */
package net.garrevia.widget;

import android.graphics.Bitmap;
import android.widget.ImageView;

import net.garrevia.image.ImageLoadCallback;

class AdSmallImageCallback implements ImageLoadCallback {

    final AdSmallAdapter owner;

    AdSmallImageCallback(AdSmallAdapter adSmallAdapter) {
        owner = adSmallAdapter;
    }

    public void onImageLoaded(Bitmap peopleBitmap, ImageView peopleImageView, String s) {
        peopleImageView.setImageBitmap(peopleBitmap);
    }
}
