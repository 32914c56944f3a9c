/*
 * Applies the custom-menu choices when the dialog's apply button is pressed. For each entry it
 * enables or disables the matching WidgetProviderX1 to X5 component through the package manager
 * without killing the app, then shows the need_reboot toast. It reads the dialog, adapter and
 * activity that MenuModifyPref stored in its onClick, so it can only act after that method has
 * run.
 */
package pimi.lodoo.widgetsw.modify;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.widget.Toast;

import java.util.List;

import pimi.lodoo.widgetsw.R;
import pimi.lodoo.widgetsw.WidgetProviderX1;
import pimi.lodoo.widgetsw.WidgetProviderX2;
import pimi.lodoo.widgetsw.WidgetProviderX3;
import pimi.lodoo.widgetsw.WidgetProviderX4;
import pimi.lodoo.widgetsw.WidgetProviderX5;

final class MenuApplyListener implements DialogInterface.OnClickListener {
    final MenuModifyPref pref;
    /**
     * Package paired with each provider class name; MenuModifyPref passes the package of
     * WidgetProviderX4, so all five component names use that one package.
     */
    private final String packageName;

    MenuApplyListener(final MenuModifyPref pref, final String packageName) {
        this.pref = pref;
        this.packageName = packageName;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int i) {
        // When no dialog was created, everything is skipped, including the toast.
        if (pref.dialog != null) {
            final List<MenuEntry> entries = pref.adapter.getItems();

            for (int j = 0; j < entries.size(); j++) {
                final MenuEntry item = entries.get(j);

                // The branches differ only in the provider class: checked maps to
                // COMPONENT_ENABLED_STATE_ENABLED and unchecked to
                // COMPONENT_ENABLED_STATE_DISABLED. Example: entry 2 left unchecked disables
                // WidgetProviderX2. A providerId outside 1 to 5 matches no branch and is left
                // alone.
                if (item.providerId == 4)
                    pref.activity.getPackageManager().setComponentEnabledSetting(
                            new ComponentName(packageName,WidgetProviderX4.class.getName()),
                            (item.checked ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED :
                                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED),
                            PackageManager.DONT_KILL_APP);

                else if (item.providerId == 1)
                    pref.activity.getPackageManager().setComponentEnabledSetting(
                            new ComponentName(packageName, WidgetProviderX1.class.getName()),
                            (item.checked ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED :
                                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED),
                            PackageManager.DONT_KILL_APP);

                else if (item.providerId == 2)
                    pref.activity.getPackageManager().setComponentEnabledSetting(
                            new ComponentName(packageName, WidgetProviderX2.class.getName()),
                            (item.checked ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED :
                                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED),
                            PackageManager.DONT_KILL_APP);

                else if (item.providerId == 3)
                    pref.activity.getPackageManager().setComponentEnabledSetting(
                            new ComponentName(packageName, WidgetProviderX3.class.getName()),
                            (item.checked ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED :
                                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED),
                            PackageManager.DONT_KILL_APP);

                else if (item.providerId == 5)
                    pref.activity.getPackageManager().setComponentEnabledSetting(
                            new ComponentName(packageName, WidgetProviderX5.class.getName()),
                            (item.checked ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED :
                                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED),
                            PackageManager.DONT_KILL_APP);

            }

            // Shown once after the loop, however many settings actually changed.
            Toast.makeText(pref.activity, R.string.need_reboot, Toast.LENGTH_LONG).show();
        }
    }
}
