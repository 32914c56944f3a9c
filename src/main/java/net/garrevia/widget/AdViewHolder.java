/*
 * Per-view tag that keeps the ImageView, so recycled gallery views are not rebuilt.
 */
package net.garrevia.widget;

import android.widget.ImageView;

class AdViewHolder {
	final AdGalleryAdapter adapter;

	AdViewHolder(AdGalleryAdapter adapter) {
		this.adapter = adapter;
	}

	public ImageView imageView;
}
