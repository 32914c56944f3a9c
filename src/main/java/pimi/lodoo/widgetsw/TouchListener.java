/*
 * On every touch-down, gives the item view new long-click and click listeners. The long-click
 * handler then works from that exact down event, and the click handler gets this listener's items.
 */
package pimi.lodoo.widgetsw;

import android.view.MotionEvent;
import android.view.View;

final class TouchListener implements View.OnTouchListener {
    final WidgetConfigBaseActivity activity;
    private final String[] items;

    TouchListener(WidgetConfigBaseActivity activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    // On touch down, attaches the long click (drag) and click listeners with this event.
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.setOnLongClickListener(new LongClickListener(this, event));
            view.setOnClickListener(new ItemClickListener(this, this.items));
        }

        // Returning false leaves the event unconsumed, so the view's own click and long-click
        // handling still runs, using the listeners just set.
        return false;
    }
}
