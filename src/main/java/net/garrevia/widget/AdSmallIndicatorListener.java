/*
 * On each gallery selection, posts an AdSmallScrollTask that scrolls the chosen banner and records
 * the raw position on the gallery, which AutoScrollTask2 compares against the last slot. It then
 * repaints the page indicators.
 */
package net.garrevia.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import net.garrevia.main.AppUtils;

/**
 * Scrolls the selected banner and updates the page indicators.
 */
class AdSmallIndicatorListener implements AdapterView.OnItemSelectedListener {

    final AdSmallView adView;
    private final int count;
    private final ImageView[] indicators;

    AdSmallIndicatorListener(AdSmallView adSmallView, int count, ImageView[] indicators) {
        adView = adSmallView;
        this.count = count;
        this.indicators = indicators;
    }

    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        Runnable scrollTask = new AdSmallScrollTask(this, view);
        adView.handler.post(scrollTask);
        AdSmallView.galleryOf(adView).selectedPosition = position;
        // The selected indicator is found by folding the position by count: with count 4, position
        // 9 marks indicator 1 as selected and gives the other three the plain image. With count 0
        // the loop does not run.
        for (int i = 0; i < count; i++) {
            indicators[position % count].setImageBitmap(AppUtils.loadAssetBitmap(AdSmallView.contextOf(adView),
                    "garrevia_indicator_selected.png"));
            if (position % count != i)
                indicators[i].setImageBitmap(AppUtils.loadAssetBitmap(AdSmallView.contextOf(adView), "garrevia_indicator_indicator.png"));
        }
    }

    public void onNothingSelected(AdapterView arg0) {
    }
}
