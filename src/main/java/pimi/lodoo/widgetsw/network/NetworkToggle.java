package pimi.lodoo.widgetsw.network;

import android.content.Context;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import pimi.lodoo.widgetsw.apn.ApnSwitcher;

/**
 * Mobile data through the phone's radio. The last state set is kept in "netstate", which
 * MyApplication puts back at start when it is off.
 */
public final class NetworkToggle {

    private static TelephonyManager telephony(Context c) {
        return (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static boolean isDataEnabled(Context c) {
        return telephony(c).isDataEnabled();
    }

    public static void setDataEnabled(Context c, boolean enabled) {
        telephony(c).setDataEnabled(enabled);
        PreferenceManager.getDefaultSharedPreferences(c).edit().putBoolean("netstate", enabled).commit();
    }

    /**
     * Switches mobile data the way the toggle settings choose: through the MMS APN with "use_apn",
     * otherwise through the radio.
     */
    public static void updateDataState(Context c, boolean enabled) {
        if (PreferenceManager.getDefaultSharedPreferences(c).getBoolean("use_apn", false))
            ApnSwitcher.switchMmsApn(c, enabled);
        else
            setDataEnabled(c, enabled);
    }
}
