/*
 * One row of the widget picker: a widget id and the RemoteViews built to preview it.
 */
package pimi.lodoo.widgetsw.modify;

import android.widget.RemoteViews;

public final class WidgetItem {
    final WidgetListAdapter adapter;
    public int widgetId;
    public RemoteViews views;

    public WidgetItem(WidgetListAdapter adapter, final int id, final RemoteViews rv) {
        this.adapter = adapter;
        widgetId = id;
        views = rv;
    }

}
