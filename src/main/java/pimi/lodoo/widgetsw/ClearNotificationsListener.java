/*
 * Dialog button handler that clears each widget id listed in the "in_notification_bar" preference.
 * For each id it deletes the widget's background image file and removes its per-widget preference
 * keys. It then drops the list itself and cancels every notification this app has posted.
 */
package pimi.lodoo.widgetsw;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class ClearNotificationsListener implements DialogInterface.OnClickListener {
        final MainConfigActivity activity;

        ClearNotificationsListener(MainConfigActivity activity){
            this.activity = activity;
        }

        @Override
        public final void onClick(DialogInterface dialogInterface, int i) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
            String widgetsStr = sp.getString("in_notification_bar", "");
            // The list holds comma-separated widget ids. A missing or empty preference splits into
            // one empty string, which the loop skips, and a non-numeric entry makes parseInt throw
            // NumberFormatException.
            String widgets[] = widgetsStr.split(",");
            for (int n=0;n<widgets.length;n++) {
                if (widgets[n].equals("")) continue;
                int widgetId = Integer.parseInt(widgets[n]);

                // The image file name is read before the same key is removed below. For widget 7,
                // the key is "backImage-7".
                String oldImage = sp.getString(String.format("backImage-%d", widgetId),"");
                activity.deleteFile(oldImage);
                sp.edit()
                        .remove(String.format("buttonIds-%d", widgetId))
                        .remove(String.format("widgetLayout-%d", widgetId))
                        .remove(String.format("backColor-%d", widgetId))
                        .remove(String.format("indColor-%d", widgetId))
                        .remove(String.format("iconColor-%d", widgetId))
                        .remove(String.format("iconTrans-%d", widgetId))
                        .remove(String.format("dividerColor-%d", widgetId))
                        .remove(String.format("backImage-%d", widgetId))
                        .commit();
            }
            // This runs after the loop, so the id list stays readable until every widget has been
            // cleared. commit writes the change synchronously.
            sp.edit()
                    .remove("in_notification_bar")
                    .remove("last_notify_widget")
                    .commit();
            // cancelAll removes every notification posted by this app, not only the ones for
            // widgets.
            NotificationManager mNotificationManager =(NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancelAll();
        }
}
