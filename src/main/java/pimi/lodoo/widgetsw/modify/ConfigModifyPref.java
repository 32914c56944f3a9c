/*
 * A preference that, when tapped, lets the user choose which placed widget to reconfigure, then
 * starts ConfigModifyActivity with that widget's id and size. setActivity must be called before
 * any click, because both the launch and the dialog use that activity. With exactly one widget it
 * opens the screen directly. Otherwise it shows either a list dialog, whose selection goes through
 * WidgetSelectListener, or a message when there are no widgets.
 */
package pimi.lodoo.widgetsw.modify;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.SparseIntArray;

import pimi.lodoo.widgetsw.R;
import pimi.lodoo.widgetsw.RemoteViewFactory;

public class ConfigModifyPref extends Preference {

    /**
     * Kept so PrefDismissListener can dismiss the dialog from its cancel button; null until a
     * dialog has been shown.
     */
    AlertDialog dialog;
    private Activity activity;

    public ConfigModifyPref(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ConfigModifyPref(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    final void openModifyActivity(final int id, final int size) {
        final Intent modifyActivityIntent = new Intent();
        modifyActivityIntent.setClass(activity, ConfigModifyActivity.class);
        modifyActivityIntent.putExtra("widgetId", id);
        modifyActivityIntent.putExtra("size", size);

        activity.startActivity(modifyActivityIntent);
    }

    public final AlertDialog getDialog() {
        return dialog;
    }

    public final void setActivity(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {

        // Keys are used as widget ids and values as sizes, as the single-widget branch below
        // shows.
        final SparseIntArray widgetIds = RemoteViewFactory.getWidgetSizes(activity);
        final int size = widgetIds.size();

        if (size == 1) {
            final int key = widgetIds.keyAt(0);
            openModifyActivity(key, widgetIds.get(key));

        } else {
            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
            dialogBuilder.setTitle(R.string.select_widget);

            final WidgetListAdapter adapter = new WidgetListAdapter(activity, widgetIds);

            // With no widgets the adapter is still built but never attached, and a message is
            // shown in its place.
            if (size != 0) {
                dialogBuilder.setAdapter(adapter, new WidgetSelectListener(this, adapter, widgetIds));
            } else
                dialogBuilder.setMessage(R.string.no_widget_to_modify);

            dialogBuilder.setNegativeButton(activity.getResources().getString(R.string.button_cancel),
                                            new PrefDismissListener(this));

            dialog = dialogBuilder.create();
            dialog.show();
        }
    }
}
