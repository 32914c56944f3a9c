/*
 * Shows each widget configuration as a non-interactive preview row in a list. The constructor
 * turns every WidgetInfo into RemoteViews through RemoteViewFactory, wraps the pair in a
 * WidgetItem and keeps the items in input order. getView builds a new row on each call: it
 * inflates item_widget, applies the item's stored RemoteViews inside the row's widget_item
 * container, disables the twenty buttons btn_0 to btn_19, and attaches the result.
 */
package pimi.lodoo.widgetsw.backup;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.List;

import pimi.lodoo.widgetsw.R;
import pimi.lodoo.widgetsw.RemoteViewFactory;

public final class WidgetAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	/**
	 * Holds only WidgetItem objects, at the same positions as the infos passed to the constructor,
	 * so row i previews infos.get(i).
	 */
	private final ArrayList items = new ArrayList();
	/**
	 * Kept so getView can apply the RemoteViews against the creating activity.
	 */
	private Context context = null;

	public WidgetAdapter(Activity activity, List<WidgetInfo> infos) {
		this.context=activity;
		
		// "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
		inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
		
		for (WidgetInfo w : infos)
		{
			// RemoteViews are built once per info here, and each getView call applies the same
			// stored instance again.
			RemoteViews v = RemoteViewFactory.create(activity, w);
			items.add(new WidgetItem(this, w, v));
		}
		
	}

	/**
	 * An empty infos list gives zero rows.
	 */
	public final int getCount() {
		return this.items.size();
	}

	public final Object getItem(int i) {
		return this.items.get(i);
	}

	/**
	 * The id is the position itself, so row 3 reports id 3.
	 */
	public final long getItemId(int i) {
		return i;
	}

	public final  View getView(int i, View view, ViewGroup parent) {
		// The cast holds because the constructor adds nothing but WidgetItem; a position outside 0
		// to getCount() - 1 makes the list get throw.
		WidgetItem widgetItem = (WidgetItem) getItem(i);
		// attachToRoot is false because the parent only supplies layout parameters; the list
		// attaches the returned row itself.
		View itemLayout = inflater.inflate(R.layout.item_widget, parent, false);

		LinearLayout frameLayout = (LinearLayout) itemLayout.findViewById(R.id.widget_item);

		// apply inflates a new view tree from the RemoteViews, which stays detached until addView
		// below.
		View wv = widgetItem.views.apply(context, frameLayout);

		// The list only shows a preview, so the widget's buttons are made inert
		wv.findViewById(R.id.btn_0).setClickable(false); 
		wv.findViewById(R.id.btn_0).setFocusable(false); 
		wv.findViewById(R.id.btn_0).setBackgroundResource(0);
		
		wv.findViewById(R.id.btn_1).setClickable(false); 
		wv.findViewById(R.id.btn_1).setFocusable(false); 
		wv.findViewById(R.id.btn_1).setBackgroundResource(0);
		
		wv.findViewById(R.id.btn_2).setClickable(false); 
		wv.findViewById(R.id.btn_2).setFocusable(false); 
		wv.findViewById(R.id.btn_2).setBackgroundResource(0);
		
		wv.findViewById(R.id.btn_3).setClickable(false); 
		wv.findViewById(R.id.btn_3).setFocusable(false); 
		wv.findViewById(R.id.btn_3).setBackgroundResource(0);
		
		wv.findViewById(R.id.btn_4).setClickable(false); 
		wv.findViewById(R.id.btn_4).setFocusable(false); 
		wv.findViewById(R.id.btn_4).setBackgroundResource(0);
		
		wv.findViewById(R.id.btn_5).setClickable(false); 
		wv.findViewById(R.id.btn_5).setFocusable(false); 
		wv.findViewById(R.id.btn_5).setBackgroundResource(0);
		
		wv.findViewById(R.id.btn_6).setClickable(false); 
		wv.findViewById(R.id.btn_6).setFocusable(false); 
		wv.findViewById(R.id.btn_6).setBackgroundResource(0);
		
		wv.findViewById(R.id.btn_7).setClickable(false); 
		wv.findViewById(R.id.btn_7).setFocusable(false); 
		wv.findViewById(R.id.btn_7).setBackgroundResource(0);
		
		wv.findViewById(R.id.btn_8).setClickable(false); 
		wv.findViewById(R.id.btn_8).setFocusable(false); 
		wv.findViewById(R.id.btn_8).setBackgroundResource(0);
		
		wv.findViewById(R.id.btn_9).setClickable(false); 
		wv.findViewById(R.id.btn_9).setFocusable(false); 
		wv.findViewById(R.id.btn_9).setBackgroundResource(0);
		
		wv.findViewById(R.id.btn_10).setClickable(false); 
		wv.findViewById(R.id.btn_10).setFocusable(false); 
		wv.findViewById(R.id.btn_10).setBackgroundResource(0);
		
		wv.findViewById(R.id.btn_11).setClickable(false); 
		wv.findViewById(R.id.btn_11).setFocusable(false); 
		wv.findViewById(R.id.btn_11).setBackgroundResource(0);
		
		wv.findViewById(R.id.btn_12).setClickable(false); 
		wv.findViewById(R.id.btn_12).setFocusable(false); 
		wv.findViewById(R.id.btn_12).setBackgroundResource(0);
		
		wv.findViewById(R.id.btn_13).setClickable(false); 
		wv.findViewById(R.id.btn_13).setFocusable(false); 
		wv.findViewById(R.id.btn_13).setBackgroundResource(0);
		
		wv.findViewById(R.id.btn_14).setClickable(false); 
		wv.findViewById(R.id.btn_14).setFocusable(false); 
		wv.findViewById(R.id.btn_14).setBackgroundResource(0);
		
		wv.findViewById(R.id.btn_15).setClickable(false); 
		wv.findViewById(R.id.btn_15).setFocusable(false); 
		wv.findViewById(R.id.btn_15).setBackgroundResource(0);
		
		wv.findViewById(R.id.btn_16).setClickable(false); 
		wv.findViewById(R.id.btn_16).setFocusable(false); 
		wv.findViewById(R.id.btn_16).setBackgroundResource(0);
		
		wv.findViewById(R.id.btn_17).setClickable(false); 
		wv.findViewById(R.id.btn_17).setFocusable(false); 
		wv.findViewById(R.id.btn_17).setBackgroundResource(0);
		
		wv.findViewById(R.id.btn_18).setClickable(false); 
		wv.findViewById(R.id.btn_18).setFocusable(false); 
		wv.findViewById(R.id.btn_18).setBackgroundResource(0);
		
		wv.findViewById(R.id.btn_19).setClickable(false); 
		wv.findViewById(R.id.btn_19).setFocusable(false); 
		wv.findViewById(R.id.btn_19).setBackgroundResource(0);
		
		// Added only after every button has been disabled.
		frameLayout.addView(wv);
		
		// Returns the outer inflated row, not the applied widget view.
		return itemLayout;
	}

}
