/*
 * Per-view tag that keeps the ImageView, so recycled detail gallery views are not rebuilt.
 */
package net.garrevia.widget;

import android.widget.ImageView;

class DetailViewHolder {
	final DetailGalleryAdapter adapter;

	DetailViewHolder(DetailGalleryAdapter adapter) {
		this.adapter = adapter;
	}

	ImageView imageView;
}
