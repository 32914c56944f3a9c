/*
 * Records each gallery selection on the gallery and repaints the indicators. Unlike the image
 * strip, it starts no scrolling of the selected item.
 */
package net.garrevia.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import net.garrevia.main.AppUtils;

/**
 * Updates the page indicators when a text banner is selected.
 */
class AdTextIndicatorListener implements AdapterView.OnItemSelectedListener {

    final AdTextView adView;
    private final int count;
    private final ImageView[] indicators;

    AdTextIndicatorListener(AdTextView adSmallView, int count, ImageView[] indicators) {
        adView = adSmallView;
        this.count = count;
        this.indicators = indicators;
    }

    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        AdTextView.galleryOf(adView).selectedPosition = position;
        // Position 5 with 2 banners highlights indicator 5 % 2 = 1 and gives all the others the
        // plain image. A count of 0 skips the loop.
        for (int i = 0; i < count; i++) {
            indicators[position % count].setImageBitmap(AppUtils.loadAssetBitmap(AdTextView.contextOf(adView),
                    "garrevia_indicator_selected.png"));
            if (position % count != i)
                indicators[i].setImageBitmap(AppUtils.loadAssetBitmap(AdTextView.contextOf(adView), "garrevia_indicator_indicator.png"));
        }
    }

    public void onNothingSelected(AdapterView arg0) {
    }
}
