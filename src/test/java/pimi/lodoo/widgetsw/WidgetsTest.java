/*
 * Checks how placed widgets and the notification widget are drawn from saved preferences, how
 * every widget is redrawn after a toggle, and what deleting a widget removes. save writes the
 * per-widget keys and sends the provider a broadcast for that id, then idles so the provider has
 * drawn it. visibleButtons counts which of the twenty btn_ views are visible in a drawn view.
 * Drawn views come from the shadow AppWidgetManager, or from applying a notification's content
 * RemoteViews to a new FrameLayout.
 */
package pimi.lodoo.widgetsw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    /** Saves the widget's keys as the configuration screen does and sends its redraw broadcast. */
    private void save(Class<? extends AppWidgetProvider> provider, int id, String buttons, String layout, int backColor, int indColor) {
        prefs.edit().putString("buttonIds-" + id, buttons).putString("widgetLayout-" + id, layout)
                .putInt("backColor-" + id, backColor).putInt("indColor-" + id, indColor)
                .putInt("iconColor-" + id, 0xFFFFFF00).putInt("iconTrans-" + id, 120)
                .putInt("dividerColor-" + id, 100).commit();
        // The broadcast goes to the given provider class with the id both as the appWidgetId extra
        // and in the SWITCH_PRO_WIDGET data URI. Idling lets the provider receive it and draw
        // before save returns.
        app.sendBroadcast(new Intent().setClass(app, provider).putExtra("appWidgetId", id)
                .setData(Uri.parse("SWITCH_PRO_WIDGET://widget/id/" + id)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Resolves btn_0 to btn_19 by name, so every one of the twenty ids must exist in the view, or
     * findViewById returns null and this throws.
     */
    private int visibleButtons(View v) {
        int n = 0;
        for (int i = 0; i < 20; i++)
            if (v.findViewById(app.getResources().getIdentifier("btn_" + i, "id", app.getPackageName())).getVisibility() == View.VISIBLE)
                n++;
        return n;
    }

    /**
     * Places one widget of each size. X1, X2, X4 and X5 are saved directly: style "3" gets back
     * colour 0xFF336699 and the others 128, and X5 gets a red indicator colour while the rest get
     * 5. X3 is saved through its configuration screen with that screen's defaults, which match
     * "0,2,3,4,6,7". Each drawn widget must show as many buttons as its list has entries, for
     * example 8 for X4.
     */
    @Test
    public void widgetsOfEachSizeAreDrawnAndATapSwitchesWifiEverywhere() {
        Class<?>[] providers = {WidgetProviderX1.class, WidgetProviderX2.class, WidgetProviderX3.class,
                WidgetProviderX4.class, WidgetProviderX5.class};
        String[] buttons = {"0", "0,2", "0,2,3,4,6,7", "0,2,3,4,6,25,1,7", "0,2,3,4,6,25,1,7,8,9,10,11,12,13"};
        String[] layouts = {"1", "2", null, "4", "3"};
        int[] ids = new int[5];
        for (int i = 0; i < 5; i++) {
            @SuppressWarnings("unchecked")
            Class<? extends AppWidgetProvider> p = (Class<? extends AppWidgetProvider>) providers[i];
            ids[i] = widgets.createWidget(p, R.layout.view_widget_default);
            if (layouts[i] != null)
                save(p, ids[i], buttons[i], layouts[i], layouts[i].equals("3") ? 0xFF336699 : 128, i == 4 ? 0xFFFF0000 : 5);
            else { // X3 through its configuration screen, as the host opens it, with its defaults
                Robolectric.buildActivity(WidgetConfigActivityX3.class, new Intent()
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, ids[i])).setup().get()
                        .findViewById(R.id.conf_save).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(buttons[i].split(",").length, visibleButtons(widgets.getViewFor(ids[i])));
        }
        // getWidgetSizes maps each of the five ids to its size, and the X3 id maps to 3.
        assertEquals(5, RemoteViewFactory.getWidgetSizes(app).size());
        assertEquals(3, RemoteViewFactory.getWidgetSizes(app).get(ids[2]));
        // the custom style takes the saved background colour, the transparent one the alpha
        assertEquals(0xFF336699, ((android.graphics.drawable.ColorDrawable) widgets.getViewFor(ids[4]).getBackground()).getColor());
        // Shifting the colour right by 24 keeps only the alpha byte, which must be the 128 saved
        // as X2's background.
        assertEquals(128, ((android.graphics.drawable.ColorDrawable) widgets.getViewFor(ids[1]).getBackground()).getColor() >>> 24);

        WifiManager wifi = (WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE);
        boolean wifiWasOn = wifi.isWifiEnabled();
        ImageView indicator = widgets.getViewFor(ids[0]).findViewById(R.id.ind_0);
        // The wifi indicator is drawn at alpha 255 when wifi is on and 60 when it is off.
        assertEquals(wifiWasOn ? 255 : 60, indicator.getImageAlpha());

        // Button 0 is tapped on the X3 widget, yet the assertions below read the X1 widget.
        widgets.getViewFor(ids[2]).findViewById(R.id.btn_0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(!wifiWasOn, wifi.isWifiEnabled());
        // every widget is redrawn with the new state, not only the tapped one
        indicator = widgets.getViewFor(ids[0]).findViewById(R.id.ind_0);
        assertEquals(wifiWasOn ? 60 : 255, indicator.getImageAlpha());
    }

    /**
     * Deleting one X2 widget must remove all eight of its keys and its background image file,
     * while a second X2 widget keeps its settings.
     */
    @Test
    public void removingAWidgetClearsItsSettingsAndImage() throws Exception {
        int id = widgets.createWidget(WidgetProviderX2.class, R.layout.view_widget_default);
        File image = app.getFileStreamPath("back-" + id + ".png");
        // An empty file is enough for the deletion to have something to remove.
        new FileOutputStream(image).close();
        prefs.edit().putString("backImage-" + id, image.getName()).commit();
        save(WidgetProviderX2.class, id, "0,2", "3", 0xFF000000, -1);
        int other = widgets.createWidget(WidgetProviderX2.class, R.layout.view_widget_default);
        save(WidgetProviderX2.class, other, "3", "1", 128, 4);

        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setClass(app, WidgetProviderX2.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        shadowOf(Looper.getMainLooper()).idle();

        for (String key : new String[] {"buttonIds", "widgetLayout", "backColor", "indColor", "iconColor",
                "iconTrans", "dividerColor", "backImage"})
            assertFalse(key, prefs.contains(key + "-" + id));
        assertFalse(image.exists());
        assertTrue(prefs.contains("buttonIds-" + other));
    }

    @Test
    public void notificationWidgetIsAnOngoingNotificationWithTheBatteryLevel() {
        // 4242 is not a placed widget; it exists only as a notification id.
        int id = 4242;
        prefs.edit().putString("in_notification_bar", "" + id).putString("last_notify_widget", "" + id)
                .putString("buttonIds-" + id, "0,2,25").putString("widgetLayout-" + id, "1").commit();
        // Posting before the battery broadcast means the battery receiver has a notification to
        // redraw.
        WidgetUtils.updateNotification(app, id);
        // MyApplication's battery receiver stores the level and redraws the notification
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 47).putExtra(BatteryManager.EXTRA_SCALE, 100));
        shadowOf(Looper.getMainLooper()).idle();

        Notification n = shadowOf((NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getNotification(id);
        assertNotNull(n);
        assertEquals(R.drawable.notify_battery_white_icon, n.icon);
        // With a level of 47 on a scale of 100, the icon level is 47.
        assertEquals(47, n.iconLevel);
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        View v = n.contentView.apply(app, new FrameLayout(app));
        // Buttons 0, 2 and 25 give three visible buttons, and the notification id is recorded with
        // size 0.
        assertEquals(3, visibleButtons(v));
        assertEquals(0, RemoteViewFactory.getWidgetSizes(app).get(id, -1));

        // a tap on the notification's bluetooth button switches bluetooth and redraws the notification
        boolean btWasOn = SystemToggles.isBluetoothEnabled(app);
        // btn_1 holds the second listed button, 2, which switches Bluetooth. Its indicator ind_1
        // must flip between alpha 60 and 255 in the redrawn notification.
        v.findViewById(R.id.btn_1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(btWasOn, SystemToggles.isBluetoothEnabled(app));
        Notification redrawn = shadowOf((NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getNotification(id);
        ImageView ind = redrawn.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.ind_1);
        assertEquals(btWasOn ? 60 : 255, ind.getImageAlpha());
    }
}
