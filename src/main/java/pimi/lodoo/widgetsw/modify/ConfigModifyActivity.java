/*
 * Reopens the widget configuration screen for a widget that already exists. It reads the widget id
 * and size from the launching intent, and seeds the shared base activity with the stored button
 * order and background image. When configuration finishes, the stored button order is passed to
 * applyConfig. The widget is then redrawn in one of two ways: by a broadcast to the provider class
 * for its size, or by a notification update when its id is listed in the in_notification_bar
 * preference.
 */
package pimi.lodoo.widgetsw.modify;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import pimi.lodoo.widgetsw.R;
import pimi.lodoo.widgetsw.WidgetConfigBaseActivity;
import pimi.lodoo.widgetsw.WidgetUtils;
import pimi.lodoo.widgetsw.RemoteViewFactory;

public class ConfigModifyActivity extends WidgetConfigBaseActivity {
    /**
     * Size index taken from the intent; it is returned as the widget variant and also picks the
     * provider class for the redraw broadcast.
     */
    private int widgetSize;
    private String buttonIds;

    @Override
    protected final int getWidgetVariant() {
        return widgetSize;
    }

    @Override
    protected final String getDefaultButtonOrder() {
        return buttonIds;
    }

    @Override
    protected final void finishConfig() {
        super.finishConfig();

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // This runs after the base class's finishConfig, so it reads whatever buttonIds value is
        // stored for this widget at that point, or null when there is none.
        applyConfig(true, prefs.getString(String.format("buttonIds-%d", Integer.valueOf(appWidgetId)), null));

        final String inNotificationBar =
                prefs.getString("in_notification_bar", "");

        boolean found = false;

        // The preference is a comma-separated list of widget ids. Splitting an empty string gives
        // one empty token, which the equals check skips before parseInt is reached. Example: with
        // "12,40" and id 40, found becomes true.
        for (final String inNotification : inNotificationBar.split(","))
            if (!inNotification.equals("") && appWidgetId == Integer.parseInt(inNotification)) {
                found = true;
                break;
            }

        if (!found) {
            // Ask the widget provider for this size to redraw the widget
            final Intent updateIntent = new Intent();
            // The provider class name is built from the size, so size 3 targets WidgetProviderX3.
            updateIntent.setClassName(this, "pimi.lodoo.widgetsw.WidgetProviderX" + widgetSize);
            updateIntent.putExtra("appWidgetId", appWidgetId);
            // A per-widget data URI keeps the intents of different widgets distinct under
            // PendingIntent matching, so each broadcast carries its own appWidgetId extra even
            // with request code 0.
            updateIntent.setData(Uri.withAppendedPath(Uri.parse("SWITCH_PRO_WIDGET://widget/id/"),
                    String.valueOf(appWidgetId)));
            final PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, updateIntent, 0);
            try {
                pendingIntent.send();
            } catch (PendingIntent.CanceledException e1) {
                e1.printStackTrace();
            }

        } else WidgetUtils.updateNotification(this, appWidgetId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        // Both extras default to 0. An id of 0 fails the check below, and the screen is then left
        // with no content and nothing loaded.
        appWidgetId = intent.getIntExtra("widgetId", 0);
        widgetSize = intent.getIntExtra("size", 0);

        // Only sizes 0 to 5 are accepted; any other size skips all setup.
        if (appWidgetId != 0 && widgetSize >= 0 && widgetSize <= 5) {
            setContentView(R.layout.activity_widget_conf);

            addPreferencesFromResource(R.xml.pref_widget_conf);

            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

            // Falls back to the order 0,2,3,4,6 when the widget has no stored order.
            // getDefaultButtonOrder hands this value to the base class.
            buttonIds = prefs.getString(String.format("buttonIds-%d", Integer.valueOf(appWidgetId)), "0,2,3,4,6");

            // The background image is loaded only when one was saved for this widget.
            if (prefs.contains(String.format("backImage-%d", Integer.valueOf(appWidgetId)))) {
                backImage = RemoteViewFactory.loadBackImage(this, appWidgetId, prefs);
            }

            loadWidget(appWidgetId);

            setTitle(R.string.modify_widget);
        }
    }
}
