/*
 * Handles a tap in the widget picker. The tapped position indexes the adapter rather than the size
 * map, because the adapter may have dropped widgets. The item's widget id then looks up its size
 * in the map, and ConfigModifyPref opens the modify screen with both.
 */
package pimi.lodoo.widgetsw.modify;

import android.content.DialogInterface;
import android.util.SparseIntArray;

final class WidgetSelectListener implements DialogInterface.OnClickListener {
    private final WidgetListAdapter adapter;
    private final SparseIntArray array;
    final ConfigModifyPref pref;

    WidgetSelectListener(final ConfigModifyPref pref, final WidgetListAdapter adapter,
                                final SparseIntArray array) {
        this.pref = pref;
        this.adapter = adapter;
        this.array = array;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int i) {
        final WidgetItem item = (WidgetItem) adapter.getItem(i);
        // Example: the map {7→2, 9→4}, with widget 7 dropped, gives one row; tapping position 0
        // opens widget 9 with size 4.
        pref.openModifyActivity(item.widgetId, array.get(item.widgetId));
    }
}
