/*
 * Shows the main preferences from pref_main_conf. onCreate gives the two custom preferences this
 * activity and routes three keys to onPreferenceClick. onPreferenceClick wraps the chosen action
 * in a confirm dialog, so each action's listener runs only when the positive button is pressed.
 */
package pimi.lodoo.widgetsw;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import pimi.lodoo.widgetsw.modify.ConfigModifyPref;
import pimi.lodoo.widgetsw.modify.MenuModifyPref;

/**
 * The main screen. Toggle settings, the notification-bar widget and the scheduled tasks open
 * through the intents in pref_main_conf; backup, restore and clear ask first.
 */
public class MainConfigActivity extends PreferenceActivity implements Preference.OnPreferenceClickListener
{
    // The task store that backup and restore write out and read back.
    TaskDatabase taskDatabase;

    private void confirm(Preference pref, int message, DialogInterface.OnClickListener listener)
    {
        // The dialog title comes from the preference that was pressed, so the dialog names the
        // action. The negative button has no listener and only dismisses the dialog.
        new AlertDialog.Builder(this).setTitle(pref.getTitle()).setMessage(message)
                .setPositiveButton(R.string.ok, listener)
                .setNegativeButton(R.string.cancel, null).show();
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_main_conf);
        // The database is fetched before any click listener is attached, so it is already set when
        // a confirmed action runs.
        taskDatabase = MyApplication.getInstance().getTaskDatabase();

        ((ConfigModifyPref)findPreference("modify_widget")).setActivity(this);
        ((MenuModifyPref)findPreference("custom_menu")).setActivity(this);
        // Only these three keys get this listener. If a key is missing from the XML,
        // findPreference returns null and onCreate throws.
        findPreference("backup").setOnPreferenceClickListener(this);
        findPreference("restore").setOnPreferenceClickListener(this);
        findPreference("clear_notify").setOnPreferenceClickListener(this);
    }

    public boolean onPreferenceClick(Preference pref)
    {
        // Any key other than backup or restore falls to the clear branch; with the keys registered
        // in onCreate, that can only be clear_notify.
        if (pref.getKey().equals("backup"))
            confirm(pref, R.string.main_backup_confirm, new BackupClickListener(this));
        else if (pref.getKey().equals("restore"))
            confirm(pref, R.string.main_restore_confirm, new RestoreClickListener(this));
        else
            confirm(pref, R.string.main_clear_notify_confirm, new ClearNotificationsListener(this));
        // Returning true marks the click as handled.
        return true;
    }
}
