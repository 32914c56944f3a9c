/*
 * Pairs one widget configuration with its prebuilt RemoteViews and the adapter that created it.
 */
package pimi.lodoo.widgetsw.backup;

import android.widget.RemoteViews;

public final class WidgetItem {
	  public RemoteViews views = null;
	  public WidgetInfo info = null;
	  final WidgetAdapter adapter;

	  public WidgetItem(WidgetAdapter adapter, WidgetInfo i, RemoteViews v) {
	    this.adapter = adapter;
	    info = i;
	    views = v;
	  }  
	}
