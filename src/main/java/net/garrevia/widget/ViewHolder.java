/*
 * Holds the views of one recommend grid cell, so RecommendAdapter can rebind a recycled cell
 * without rebuilding it or searching it.
 */
package net.garrevia.widget;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

 class ViewHolder {
		final RecommendAdapter adapter;

		ViewHolder(RecommendAdapter adapter) {
			super();
			this.adapter = adapter;
		}

		LinearLayout root;
		RelativeLayout imageContainer;
		ImageView thumbnail;
		ImageView indicator;
		TextView title;
	}
