/*
 * Backs the widget picker dialog with a live preview of each placed widget. The constructor builds
 * RemoteViews for every id in the id-to-size map and keeps only the non-null results. The row
 * count can therefore be lower than the map's size, and positions need not line up with map
 * indices. getView inflates each preview into its row and stops the preview's buttons from taking
 * clicks or focus. WidgetSelectListener reads the widget id back from the item at the tapped
 * position.
 */
package pimi.lodoo.widgetsw.modify;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import java.util.ArrayList;

import pimi.lodoo.widgetsw.R;
import pimi.lodoo.widgetsw.RemoteViewFactory;

public final class WidgetListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Untyped list of WidgetItem objects; getView casts each element back.
     */
    private final ArrayList items = new ArrayList();
    /**
     * Kept for RemoteViews.apply in getView.
     */
    private Context context;

    public WidgetListAdapter(final Activity context, final SparseIntArray widgetIds) {

        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (int i = 0; i < widgetIds.size(); i++) {
            // Map keys are widget ids; the sizes are not used here but stay in the map that
            // WidgetSelectListener reads.
            final Integer id = widgetIds.keyAt(i);
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            final RemoteViews rv = RemoteViewFactory.buildRemoteViews(context, id, prefs, null);
            // A widget whose views come back null gets no row and cannot be picked.
            if (rv != null)
                items.add(new WidgetItem(this, id, rv));
        }
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(final int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        final WidgetItem item = (WidgetItem) getItem(position);

        // A new row is made per call and convertView is ignored, because the preview view is added
        // into this row below.
        final View v = inflater.inflate(R.layout.item_widget, parent, false);

        final LinearLayout preview = (LinearLayout) v.findViewById(R.id.widget_item);
        // apply inflates a new view hierarchy from the RemoteViews, using preview as the parent
        // for layout, but does not attach it; addView below does that.
        final View widgetView = item.views.apply(context, preview);

        // Each of btn_0 to btn_19 is made non-clickable and non-focusable and has its background
        // cleared with resource id 0, so the preview acts as a static picture and taps go to the
        // dialog row. Every layout built here must contain all twenty ids, since findViewById
        // returning null would make these calls throw.
        widgetView.findViewById(R.id.btn_0).setClickable(false);
        widgetView.findViewById(R.id.btn_0).setFocusable(false);
        widgetView.findViewById(R.id.btn_0).setBackgroundResource(0);
        widgetView.findViewById(R.id.btn_1).setClickable(false);
        widgetView.findViewById(R.id.btn_1).setFocusable(false);
        widgetView.findViewById(R.id.btn_1).setBackgroundResource(0);
        widgetView.findViewById(R.id.btn_2).setClickable(false);
        widgetView.findViewById(R.id.btn_2).setFocusable(false);
        widgetView.findViewById(R.id.btn_2).setBackgroundResource(0);
        widgetView.findViewById(R.id.btn_3).setClickable(false);
        widgetView.findViewById(R.id.btn_3).setFocusable(false);
        widgetView.findViewById(R.id.btn_3).setBackgroundResource(0);
        widgetView.findViewById(R.id.btn_4).setClickable(false);
        widgetView.findViewById(R.id.btn_4).setFocusable(false);
        widgetView.findViewById(R.id.btn_4).setBackgroundResource(0);
        widgetView.findViewById(R.id.btn_5).setClickable(false);
        widgetView.findViewById(R.id.btn_5).setFocusable(false);
        widgetView.findViewById(R.id.btn_5).setBackgroundResource(0);
        widgetView.findViewById(R.id.btn_6).setClickable(false);
        widgetView.findViewById(R.id.btn_6).setFocusable(false);
        widgetView.findViewById(R.id.btn_6).setBackgroundResource(0);
        widgetView.findViewById(R.id.btn_7).setClickable(false);
        widgetView.findViewById(R.id.btn_7).setFocusable(false);
        widgetView.findViewById(R.id.btn_7).setBackgroundResource(0);
        widgetView.findViewById(R.id.btn_8).setClickable(false);
        widgetView.findViewById(R.id.btn_8).setFocusable(false);
        widgetView.findViewById(R.id.btn_8).setBackgroundResource(0);
        widgetView.findViewById(R.id.btn_9).setClickable(false);
        widgetView.findViewById(R.id.btn_9).setFocusable(false);
        widgetView.findViewById(R.id.btn_9).setBackgroundResource(0);
        widgetView.findViewById(R.id.btn_10).setClickable(false);
        widgetView.findViewById(R.id.btn_10).setFocusable(false);
        widgetView.findViewById(R.id.btn_10).setBackgroundResource(0);
        widgetView.findViewById(R.id.btn_11).setClickable(false);
        widgetView.findViewById(R.id.btn_11).setFocusable(false);
        widgetView.findViewById(R.id.btn_11).setBackgroundResource(0);
        widgetView.findViewById(R.id.btn_12).setClickable(false);
        widgetView.findViewById(R.id.btn_12).setFocusable(false);
        widgetView.findViewById(R.id.btn_12).setBackgroundResource(0);
        widgetView.findViewById(R.id.btn_13).setClickable(false);
        widgetView.findViewById(R.id.btn_13).setFocusable(false);
        widgetView.findViewById(R.id.btn_13).setBackgroundResource(0);
        widgetView.findViewById(R.id.btn_14).setClickable(false);
        widgetView.findViewById(R.id.btn_14).setFocusable(false);
        widgetView.findViewById(R.id.btn_14).setBackgroundResource(0);
        widgetView.findViewById(R.id.btn_15).setClickable(false);
        widgetView.findViewById(R.id.btn_15).setFocusable(false);
        widgetView.findViewById(R.id.btn_15).setBackgroundResource(0);
        widgetView.findViewById(R.id.btn_16).setClickable(false);
        widgetView.findViewById(R.id.btn_16).setFocusable(false);
        widgetView.findViewById(R.id.btn_16).setBackgroundResource(0);
        widgetView.findViewById(R.id.btn_17).setClickable(false);
        widgetView.findViewById(R.id.btn_17).setFocusable(false);
        widgetView.findViewById(R.id.btn_17).setBackgroundResource(0);
        widgetView.findViewById(R.id.btn_18).setClickable(false);
        widgetView.findViewById(R.id.btn_18).setFocusable(false);
        widgetView.findViewById(R.id.btn_18).setBackgroundResource(0);
        widgetView.findViewById(R.id.btn_19).setClickable(false);
        widgetView.findViewById(R.id.btn_19).setFocusable(false);
        widgetView.findViewById(R.id.btn_19).setBackgroundResource(0);

        // Attaches the preview inside the row's widget_item container.
        preview.addView(widgetView);

        return v;
    }
}
