/*
 * A preference that opens the custom-menu dialog: a checklist of the five widget providers, built
 * from the installed provider list, with apply and cancel buttons. Its package-private dialog,
 * activity and adapter fields are shared state that MenuApplyListener and MenuDismissListener
 * read. For that reason setActivity must be called before any click, and the fields always hold
 * the objects of the latest dialog.
 */
package pimi.lodoo.widgetsw.modify;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import java.util.List;

import pimi.lodoo.widgetsw.R;
import pimi.lodoo.widgetsw.WidgetProviderX4;

public class MenuModifyPref extends Preference {

    AlertDialog dialog;
    Activity activity;
    MenuAdapter adapter;

    public MenuModifyPref(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuModifyPref(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setActivity(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {

        // The package of WidgetProviderX4 names every provider component that the apply step
        // toggles.
        final String packageName = WidgetProviderX4.class.getPackage().getName();

        final List<AppWidgetProviderInfo> list = AppWidgetManager.getInstance(activity).getInstalledProviders();

        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle(R.string.custom_menu);

        // The adapter is rebuilt on each click, so checkbox states start again from the
        // installed-provider labels and not from earlier edits that were never applied.
        adapter = new MenuAdapter(activity, list);

        dialogBuilder.setAdapter(adapter, new MenuItemClickListener(this));

        dialogBuilder.setNeutralButton(activity.getResources().getString(R.string.button_apply),
                                       new MenuApplyListener(this, packageName));
        dialogBuilder.setNegativeButton(activity.getResources().getString(R.string.button_cancel),
                                        new MenuDismissListener(this));
        dialog = dialogBuilder.create();
        dialog.show();
    }

}
