package pimi.lodoo.widgetsw;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.preference.PreferenceManager;

/**
 * Registered by MyApplication for ACTION_BATTERY_CHANGED: keeps the battery level in percent in
 * "Pref_Battery_Level" for the battery button and the notification icon, then redraws.
 */
public class MainBrocastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("Pref_Battery_Level", level * 100 / scale).commit();
        WidgetUtils.sendWidgetUpdate(context);
    }
}
