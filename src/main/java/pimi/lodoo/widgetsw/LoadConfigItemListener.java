/*
 * Finds the tapped row in the dialog's adapter and passes its widget info to the activity's
 * loadConfig, then refreshes the view so the loaded layout appears.
 */
package pimi.lodoo.widgetsw;

import android.content.DialogInterface;

import pimi.lodoo.widgetsw.backup.WidgetAdapter;
import pimi.lodoo.widgetsw.backup.WidgetItem;

/**
 * Loads the selected saved configuration.
 */
final class LoadConfigItemListener implements DialogInterface.OnClickListener {
    final LoadConfigClickListener parent;
    private final WidgetAdapter adapter;

    LoadConfigItemListener(LoadConfigClickListener parent, WidgetAdapter adapter) {
        this.parent = parent;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The cast assumes the adapter's getItem returns WidgetItem objects.
        WidgetItem item = (WidgetItem) this.adapter.getItem(which);
        this.parent.activity.loadConfig(item.info);
        this.parent.activity.refreshView();
    }
}
