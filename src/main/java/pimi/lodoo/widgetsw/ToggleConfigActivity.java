/*
 * Settings screen for the toggles. It binds the preference widgets from XML, fills the list
 * entries from string resources, sets initial enabled states and summaries from saved values, and
 * applies changes to the system toggles as soon as they happen. onCreate must build the static
 * entry arrays before initPreferences runs, because the list preferences take them. The screen is
 * set up again in onResume, and it listens for shared-preference changes until onDestroy.
 */
package pimi.lodoo.widgetsw;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import pimi.lodoo.widgetsw.apn.ApnSwitcher;
import pimi.lodoo.widgetsw.brightness.LevelPreference;
import pimi.lodoo.widgetsw.network.NetworkToggle;

public class ToggleConfigActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener
{
    private CheckBoxPreference gpsPref;
    private CheckBoxPreference wifiPref;
    private CheckBoxPreference cameraPref;
    private CheckBoxPreference apnPref;
    private CheckBoxPreference radioPref;
    private ListPreference silentPref;
    private ListPreference devicePref;

    private LevelPreference brightnessPref;
    /**
     * Entries are the display labels and values are the stored strings, matched by index, so a
     * stored "1" shows the second entry.
     */
    private static String[] silentEntries;
    private static String[] silentValues = { "0", "1", "2" };
    private static String[] deviceTypeEntries;
    private static String[] deviceTypeValues = { "0", "1", "2", "3", "4", "5", "6" };

    private void initPreferences()
    {
        gpsPref = ((CheckBoxPreference)findPreference("toggle_gps"));
        wifiPref = ((CheckBoxPreference)findPreference("airplane_wifi"));
        radioPref = ((CheckBoxPreference)findPreference("airplane_radio"));
        cameraPref = ((CheckBoxPreference)findPreference("toggle_usecamera"));
        apnPref = ((CheckBoxPreference)findPreference("use_apn"));
        brightnessPref = ((LevelPreference)findPreference("bright_level"));
        silentPref = ((ListPreference)findPreference("silent_btn"));

        silentPref.setEntries(silentEntries);
        silentPref.setEntryValues(silentValues);

        devicePref = ((ListPreference)findPreference("device_type"));
        devicePref.setEntries(deviceTypeEntries);
        devicePref.setEntryValues(deviceTypeValues);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

        String silent = sp.getString("silent_btn", "0");
        silentPref.setValue(silent);
        // Maps the stored value to a label: "2" is silent, "1" is vibrate, and any other value,
        // including the default "0", gets the vsmode label.
        silentPref.setSummary(silent.equals("2") ? getResources().getString(R.string.silent) : silent.equals("1") ? getResources().getString(R.string.vibrate) : getResources().getString(R.string.vsmode));

        // When the user has never set GPS, it defaults to checked only on API levels 9 to 16; a
        // saved value is left as it is.
        if (!sp.contains("toggle_gps"))
            gpsPref.setChecked((Build.VERSION.SDK_INT >= 9) && (Build.VERSION.SDK_INT < 17));
        // Wi-Fi is enabled only while airplane_radio is off, which matches what
        // onSharedPreferenceChanged does when that key changes.
        wifiPref.setEnabled(!sp.getBoolean("airplane_radio", false));

        devicePref.setEnabled(sp.getBoolean("toggle_usecamera", true));
        String deviceType = sp.getString("device_type", "0");
        devicePref.setValue(deviceType);
        // Stored values "0" to "5" map to type1 to type6, and any other value falls through to
        // type7.
        devicePref.setSummary(deviceType.equals("0") ? getResources().getString(R.string.type1) : deviceType.equals("1") ? getResources().getString(R.string.type2) : deviceType.equals("2") ? getResources().getString(R.string.type3) : deviceType.equals("3") ? getResources().getString(R.string.type4) : deviceType.equals("4") ? getResources().getString(R.string.type5) : deviceType.equals("5") ? getResources().getString(R.string.type6) : getResources().getString(R.string.type7));

        brightnessPref.init(this);
        // initPreferences runs from both onCreate and onResume, so this registration happens on
        // every resume; onDestroy removes it.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        deviceTypeEntries = new String[] { getResources().getString(R.string.type1), getResources().getString(R.string.type2), getResources().getString(R.string.type3), getResources().getString(R.string.type4), getResources().getString(R.string.type5), getResources().getString(R.string.type6), getResources().getString(R.string.type7) };

        silentEntries = new String[] { getResources().getString(R.string.vsmode), getResources().getString(R.string.vibrate), getResources().getString(R.string.silent) };

        addPreferencesFromResource(R.xml.pref_toggle_conf);
        initPreferences();
    }

    protected void onResume()
    {
        super.onResume();
        initPreferences();
    }

    protected void onDestroy()
    {
        super.onDestroy();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    public void onSharedPreferenceChanged(SharedPreferences prefs, String key)
    {
        // Checking radio-only disables the Wi-Fi option. If airplane mode is on, it is switched
        // off when isAirplaneRadioOnly reports true, and otherwise only the data state is updated.
        if (key.equals("airplane_radio"))
        {
            if (radioPref.isChecked())
                wifiPref.setEnabled(false);
            else
                wifiPref.setEnabled(true);
            if (SystemToggles.isAirplaneModeOn(this))
            {
                if (SystemToggles.isAirplaneRadioOnly(this))
                    SystemToggles.setAirplaneMode(this, false);
                else
                    NetworkToggle.updateDataState(this, true);
            }
        }
        else if (key.equals("toggle_usecamera"))
        {
            // A lit flashlight is turned off and the widgets are redrawn. The device type list
            // stays editable only while the camera option is checked.
            if (SystemToggles.isFlashlightOn())
            {
                SystemToggles.setFlashlight(this, false);
                WidgetUtils.sendWidgetUpdate(this);
            }
            devicePref.setEnabled(cameraPref.isChecked());
        }
        else if (key.equals("toggle_timeout"))
        {
            // Any change to this key restores an overridden timeout and refreshes the widgets.
            if (SystemToggles.isTimeoutOverridden(this))
            {
                SystemToggles.restoreTimeout(this);
                WidgetUtils.sendWidgetUpdate(this);
            }
        }
        else if (key.equals("use_apn"))
        {
            // Checking use_apn turns data on and calls switchMmsApn(false) if data was off, or
            // calls switchMmsApn(true) if data was already on. Unchecking calls switchMmsApn(true)
            // and turns data off when isMmsApnEnabled is false; otherwise it turns data on.
            if (apnPref.isChecked())
            {
                if (!NetworkToggle.isDataEnabled(this))
                {
                    NetworkToggle.setDataEnabled(this, true);
                    ApnSwitcher.switchMmsApn(this, false);
                }
                else
                {
                    ApnSwitcher.switchMmsApn(this, true);
                }
                apnPref.setSummary(R.string.use_apn_summary);
            }
            else if (!ApnSwitcher.isMmsApnEnabled(this))
            {
            	ApnSwitcher.switchMmsApn(this, true);
                NetworkToggle.setDataEnabled(this, false);
            }
            else
                NetworkToggle.setDataEnabled(this, true);
        }
        else if (key.equals("silent_btn"))
            silentPref.setSummary(silentPref.getEntry());
        else if (key.equals("device_type"))
            devicePref.setSummary(devicePref.getEntry());
        else if (key.equals("toggle_gps"))
        {
            // Checking GPS clears the summary. Unchecking shows the panel error only on API 9 to
            // 16 and leaves the old summary on other versions.
            if (gpsPref.isChecked())
                gpsPref.setSummary("");
            else if ((Build.VERSION.SDK_INT >= 9) && (Build.VERSION.SDK_INT < 17))
                gpsPref.setSummary(R.string.open_gps_panel_error);
        }
    }
}
