/*
 * Holds the two views of one reused banner row, so the adapter can rebind them without looking
 * them up.
 */
package net.garrevia.widget;

import android.widget.ImageView;
import android.widget.ScrollView;

class AdSmallViewHolder {

    final AdSmallAdapter owner;
    public ScrollView scrollView;
    public ImageView imageView;

    AdSmallViewHolder(AdSmallAdapter adSmallAdapter) {
        owner = adSmallAdapter;
    }
}
