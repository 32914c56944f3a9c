/*
 * Configures one WidgetProviderX2 instance. onCreate reads the widget id from the launching intent
 * and hands it to the base class. finishConfig applies the settings, sends an update broadcast to
 * the provider, and sets an OK result carrying the id. The overridden hooks supply the default
 * button order and the variant number 2.
 */
package pimi.lodoo.widgetsw;

import android.app.PendingIntent;
import android.app.PendingIntent.CanceledException;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

public class WidgetConfigActivityX2 extends WidgetConfigBaseActivity {
    @Override
    protected final String getDefaultButtonOrder() {
        // Reuses the last saved button order when that preference exists; otherwise it falls back
        // to the fixed list of four ids.
        return PreferenceManager.getDefaultSharedPreferences(this).getString("lastBtnOrder", "0,2,3,4");
    }

    @Override
    protected final int getWidgetVariant() {
        return 2;
    }

    @Override
    protected final void finishConfig() {
        super.finishConfig();
        applyConfig(false, null);

        int widgetId = appWidgetId;

        Intent intent = new Intent();

        intent.setClass(this, WidgetProviderX2.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);

        // The data URI ends with the widget id, e.g. .../widget/id/12. Intents for different
        // widgets therefore differ in data and get separate PendingIntents, since extras are not
        // compared when matching.
        intent.setData(Uri.withAppendedPath(
                Uri.parse("SWITCH_PRO_WIDGET" + "://widget/id/"),
                String.valueOf(widgetId)));
        PendingIntent updatePendingIntent = PendingIntent.getBroadcast(this, 0,
                intent, 0);

        try {
            // send delivers the broadcast to the provider right away. A canceled intent is only
            // logged, and the result below is still set.
            updatePendingIntent.send();
        } catch (CanceledException e) {
            e.printStackTrace();
        }

        // The host reads EXTRA_APPWIDGET_ID from this OK result to keep the widget. It is set
        // last, after the update has been sent.
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        setResult(RESULT_OK, resultValue);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_conf);
        // Load the preferences from an XML resource
        addPreferencesFromResource(R.xml.pref_widget_conf);

        // Stays INVALID_APPWIDGET_ID when the intent has no extras or lacks the id key.
        int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        setWidgetId(widgetId);
    }
}
