/*
 * Exposes the process-wide application instance, a task database and one shared overlay window
 * layout, and wires system listeners at startup. getInstance, getTaskDatabase and getLayoutParams
 * return null until onCreate has run. onCreate also registers a battery receiver, restores a saved
 * mobile-data-off setting and attaches a signal listener. onTerminate closes the database and
 * unregisters the receiver.
 */
package pimi.lodoo.widgetsw;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.WindowManager;

import pimi.lodoo.widgetsw.network.NetworkToggle;
import pimi.lodoo.widgetsw.network.SignalListener;

public class MyApplication extends Application
{
    private static MyApplication instance;
    private TaskDatabase taskDatabase;
    private WindowManager.LayoutParams layoutParams;
    /**
     * The field is static, so the receiver registered in onCreate is the same object that
     * onTerminate unregisters.
     */
    private static MainBrocastReceiver receiver = new MainBrocastReceiver();

    public static MyApplication getInstance()
    {
        return instance;
    }

    public final TaskDatabase getTaskDatabase()
    {
        return taskDatabase;
    }

    public final WindowManager.LayoutParams getLayoutParams()
    {
        return layoutParams;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        instance = this;
        taskDatabase = new TaskDatabase(this);
        // A 1x1 translucent system-alert window anchored top-left. getLayoutParams hands out this
        // one object, so a change made by one caller is seen by every other caller.
        layoutParams = new WindowManager.LayoutParams(1, 1, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, 327976, PixelFormat.TRANSLUCENT);

        this.layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        this.layoutParams.x = 0;
        this.layoutParams.windowAnimations = 0;
        //监听电池状态变化
        registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Data is turned off only when "netstate" was saved as false; a missing key or a saved
        // true leaves the current data state alone.
        if (sp.contains("netstate"))
            if (!sp.getBoolean("netstate", true))
            	NetworkToggle.setDataEnabled(this, false);
        
        TelephonyManager tManager = (TelephonyManager) this.getSystemService(Service.TELEPHONY_SERVICE);
        tManager.listen(new SignalListener(this), 67);
    }

    @Override
    public void onTerminate()
    {
        super.onTerminate();
        taskDatabase.close();
        unregisterReceiver(receiver);
    }
}
