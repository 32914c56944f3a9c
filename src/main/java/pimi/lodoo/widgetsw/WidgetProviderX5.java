/*
 * Home-screen widget provider that passes removed widget ids to RemoteViewFactory.deleteWidgets
 * and every broadcast to RemoteViewFactory.handleReceive along with its own class. Enable and
 * update keep only the base behavior.
 */
package pimi.lodoo.widgetsw;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

public class WidgetProviderX5 extends AppWidgetProvider {

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        RemoteViewFactory.deleteWidgets(context, appWidgetIds);
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // This runs before super.onReceive, which then dispatches standard widget actions to
        // onUpdate or onDeleted.
        RemoteViewFactory.handleReceive(context, intent, WidgetProviderX5.class);
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
