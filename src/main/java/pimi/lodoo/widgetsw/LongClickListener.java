/*
 * Starts dragging a view on a long press. It records the view's screen corner and the finger's
 * distance from that corner, using the touch-down event saved by TouchListener. Both are stored on
 * the activity, and a bitmap snapshot of the view goes to startDrag.
 */
package pimi.lodoo.widgetsw;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

final class LongClickListener implements View.OnLongClickListener {
    final TouchListener parent;
    private final MotionEvent event;

    LongClickListener(TouchListener parent, MotionEvent event) {
        this.parent = parent;
        this.event = event;
    }

    @Override
    public final boolean onLongClick(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        this.parent.activity.viewX = location[0];
        this.parent.activity.viewY = location[1];
        // The offset is where the finger grabbed the view. For example, a view at x=100 and a
        // finger at raw x=130 give offsetX 30.
        this.parent.activity.offsetX = (int)this.event.getRawX() - this.parent.activity.viewX;
        this.parent.activity.offsetY = (int)this.event.getRawY() - this.parent.activity.viewY;
        view.setDrawingCacheEnabled(true);
        this.parent.activity.startDrag(view, Bitmap.createBitmap(view.getDrawingCache()));
        this.parent.activity.refreshView();
        // Returning true consumes the long press, so the click listener does not also fire.
        return true;
    }
}
