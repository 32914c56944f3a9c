/*
 * Scrolls a banner's ScrollView down 5 px per run and re-posts itself every 100 ms until the
 * scroll offset equals the overflow, which is the child's measured height minus the view's height.
 */
package net.garrevia.widget;

import android.view.View;
import android.widget.ScrollView;

/**
 * Scrolls the selected banner down step by step until its end.
 */
class AdSmallScrollTask implements Runnable {

    final AdSmallIndicatorListener owner;
    private final View view;

    AdSmallScrollTask(AdSmallIndicatorListener indicatorListener, View aview) {
        owner = indicatorListener;
        view = aview;
    }

    public void run() {
        // For example, a 300 px child in a 200 px view gives 100, which is reached after 20 runs,
        // about 2 seconds.
        int scrollPos = ((ScrollView) view).getChildAt(0).getMeasuredHeight() - view.getHeight();
        if (scrollPos > 0) {
            view.scrollBy(0, 5);
        }
        if (view.getScrollY() == scrollPos)
            owner.adView.handler.removeCallbacks(this);
        else {
            owner.adView.handler.postDelayed(this, 100L);
        }
    }
}
