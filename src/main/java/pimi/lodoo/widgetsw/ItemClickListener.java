/*
 * Passes a plain click on an item view to the activity's onItemClick, together with the items
 * array that the touch listener captured.
 */
package pimi.lodoo.widgetsw;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    final TouchListener parent;
    private final String[] items;

    ItemClickListener(TouchListener parent, String[] items) {
        this.parent = parent;
        this.items = items;
    }

    @Override
    public final void onClick(View view) {
        this.parent.activity.onItemClick(view, this.items);
    }
}
