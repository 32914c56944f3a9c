/*
 * ScrollView for an image banner that returns false from onTouchEvent, so it does not act on
 * touches itself. It is moved by code such as AdSmallScrollTask.
 */
package net.garrevia.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Remove scroll event from ScrollView.
 */
class NoTouchScrollView extends ScrollView {

    final AdSmallAdapter owner;

    NoTouchScrollView(AdSmallAdapter adSmallAdapter, Context context) {
        super(context);
        owner = adSmallAdapter;
    }

    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
