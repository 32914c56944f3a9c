/*
 * Static helpers for the widget and its notifications. They convert dp to pixels and render
 * drawables, bitmaps or resources into ARGB bitmaps with optional alpha and tint. They also draw a
 * pie-style progress icon, check whether a package is installed and create a wake lock.
 * sendWidgetUpdate fires the update broadcast and then rebuilds the ongoing notification for each
 * widget id listed in the "in_notification_bar" preference. Each built Notification is cached in
 * SystemToggles.notifications under its widget id, so later updates change the same object.
 */
package pimi.lodoo.widgetsw;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import java.lang.reflect.Field;

public final class WidgetUtils {

    // Same RGB as the given color, fully opaque or fully transparent
    public static int colorWithAlpha(int color, boolean transparent) {
        // Color.alpha of these constants gives 255 or 0, and the RGB channels come from color:
        // 0x80112233 becomes 0xFF112233, or 0x00112233 when transparent.
        int alpha = Color.alpha(0xff000000);
        if (transparent) {
            alpha = Color.alpha(0x00000000);
        }
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return Color.argb(alpha, r, g, b);
    }

    public static int dpToPx(Context c, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values: at density
        // 2.75, 6 dp is 16.5 + 0.5, which gives 17.
        return (int) (c.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    public static Bitmap solidColorBitmap(int color) {
        int[] colors = new int[1];
        colors[0] = color;
        return Bitmap.createBitmap(colors, 1, 1, Bitmap.Config.ARGB_8888);
    }

    public static Bitmap resourceIcon(
            Context c, int resId, Integer alpha, Integer tint) {
        // Renders a 32 by 32 dp icon; a null alpha means fully opaque and a null tint means no
        // tint.
        return scaledResourceIcon(c, resId, alpha, tint, 32, 32);
    }

    private static Bitmap scaledResourceIcon(
            Context c, int resId, Integer alpha, Integer tint, int w, int h) {
        Resources res = c.getResources();
        Drawable icon = res.getDrawable(resId);
        return renderDrawable(c, icon, alpha, tint, w, h);
    }

    public static Bitmap bitmapIcon(
            Context c, Bitmap bitMap, Integer alpha, Integer tint) {
        Drawable icon = new BitmapDrawable(bitMap);
        return renderDrawable(c, icon, alpha, tint, 32, 32);
    }

    public static Bitmap drawableIcon(
            Context c, Drawable icon, Integer alpha, Integer tint) {
        return renderDrawable(c, icon, alpha, tint, 32, 32);
    }

    /**
     * Color filter and alpha are stored on the drawable itself, so both are set or reset on every
     * call; otherwise a tint or alpha from an earlier render would carry over.
     */
    private static Bitmap renderDrawable(Context c, Drawable icon, Integer alpha, Integer tint, int w, int h) {
        int iconSizeW = dpToPx(c, w);
        int iconSizeH = dpToPx(c, h);
        Bitmap bitmap =
                Bitmap.createBitmap(iconSizeW, iconSizeH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (tint != null) {
            // MULTIPLY scales each channel of the icon by the tint, so white areas take the tint
            // color and transparent areas stay transparent.
            icon.setColorFilter(new PorterDuffColorFilter(tint,
                    PorterDuff.Mode.MULTIPLY));
        } else {
            icon.clearColorFilter();
        }
        if (alpha != null) {
            icon.setAlpha(alpha);
        } else {
            icon.setAlpha(255);
        }

        // The bounds cover the whole bitmap, so the drawable is stretched to the target size
        // whatever its own size.
        icon.setBounds(0, 0, iconSizeW, iconSizeH);

        icon.draw(canvas);
        return bitmap;
    }

    public static Bitmap defaultIcon(Context c, Integer alpha, Integer color) {
        // Smaller 8 dp indicator icon, with color applied as the tint.
        return scaledResourceIcon(
                c, R.drawable.ind_nobg_on, alpha, color, 8, 8);
    }


    public static void sendWidgetUpdate(Context c) {
        // Trigger update
        Intent updateIntent = new Intent("pimi.lodoo.widgetsw.APPWIDGET_UPDATE");
        // With FLAG_UPDATE_CURRENT and request code 0, every call reuses the same broadcast
        // PendingIntent, which is then sent at once.
        PendingIntent pendingUpdate =
                PendingIntent.getBroadcast(c, 0, updateIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        try {
            pendingUpdate.send();
        } catch (PendingIntent.CanceledException e) {
            // A canceled PendingIntent is only logged, and the notifications are still refreshed.
            e.printStackTrace();
        }

        // update notification area
        showNotifications(c);
    }


    public static void updateNotification(Context c, int appWidgetId) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(c);
        NotificationManager mNotificationManager = (NotificationManager) c.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // Reusing the cached notification means flags and fields set by earlier updates carry
        // over; a new Notification is created only the first time for this id.
        Notification notification;
        if (SystemToggles.notifications.get(appWidgetId) != null) {
            notification = SystemToggles.notifications.get(appWidgetId);
        } else {
            notification = new Notification();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            int priority = Integer.parseInt(prefs.getString("notify_priority", "1"));
            try {
                // Priority is set by reflection on the field, and any failure is only logged. The
                // value "1" gives PRIORITY_MAX and any other number gives PRIORITY_MIN.
                Field field = notification.getClass().getDeclaredField("priority");
                field.set(notification, (priority == 1 ? Notification.PRIORITY_MAX : Notification.PRIORITY_MIN));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        notification.flags = notification.flags | Notification.FLAG_ONGOING_EVENT;
        notification.flags = notification.flags | Notification.FLAG_NO_CLEAR;
        // Ongoing and no-clear flags keep the notification from being dismissed, and its timestamp
        // is fixed at 0 rather than the current time.
        notification.when = 0L;

        // The battery icon is shown only for the widget whose id, as text such as "12", matches
        // last_notify_widget, and only while show_notify_icon is on; every other case uses
        // ic_notify.
        if (prefs.getBoolean("show_notify_icon", true) && String.valueOf(appWidgetId).equals(prefs.getString("last_notify_widget", ""))) {

            String color = prefs.getString("notify_icon_color", "1");
            notification.icon = color.equals("1") ? R.drawable.notify_battery_white_icon : R.drawable.notify_battery_icon;
            // The stored battery level, default 0, becomes the level of the icon drawable.
            notification.iconLevel = prefs.getInt("Pref_Battery_Level", 0);

        } else {
            notification.icon = R.drawable.ic_notify;
        }

        notification.contentView = RemoteViewFactory.buildRemoteViews(c, appWidgetId, prefs, null);

        // The per-widget key looks like "widgetLayout-12"; when no value is stored, the default
        // layout string resource is used.
        String layout = prefs.getString(String.format("widgetLayout-%d", appWidgetId), c.getString(R.string.list_pre_bg_default));
        int layoutId = RemoteViewFactory.resolveLayout(c, layout);
        // For the no-background and custom layouts, the top view's background is replaced with
        // bg_none. The null check covers buildRemoteViews returning null.
        if ((layoutId == R.layout.view_widget_nobg || layoutId == R.layout.view_widget_custom) && notification.contentView != null)
            notification.contentView.setInt(R.id.top, "setBackgroundResource", R.drawable.bg_none);

        try {
            // Using appWidgetId as the notification id replaces this widget's previous
            // notification instead of adding another. Failures are only logged.
            mNotificationManager.notify(appWidgetId, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The notification is cached even if notify failed, so the next update starts from this
        // object.
        SystemToggles.notifications.put(appWidgetId, notification);

    }

    public static boolean isPackageInstalled(Context context, String pkgName) {
        try {
            if (pkgName != null && !"".equals(pkgName)) {
                // GET_UNINSTALLED_PACKAGES also matches removed packages whose data was kept. An
                // unknown name throws NameNotFoundException, which gives false, and a null or
                // empty name returns false without a lookup.
                context.getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return false;
    }


    /**
     * value is the filled fraction. A 2 dp circle outline, inset 6 dp on each side, is drawn
     * first, then a wedge from 270 degrees (top) sweeping value×360 clockwise, so 0.25 fills the
     * top-right quarter.
     */
    public static Bitmap createProgressIcon(Context c, float value) {

        int iconPadding = dpToPx(c, 6.0f);

        int iconSizeW = dpToPx(c, 32.0f);
        int iconSizeH = dpToPx(c, 32.0f);

        Bitmap bitmap = Bitmap.createBitmap(iconSizeW, iconSizeH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(dpToPx(c, 2.0f));
        paint.setStyle(Paint.Style.STROKE);


        RectF oval = new RectF(iconPadding, iconPadding, iconSizeW - iconPadding, iconSizeH - iconPadding);
        canvas.drawArc(oval, 0.0f, 360.0f, false, paint);


        // FILL style, together with useCenter true below, turns the second arc into a solid pie
        // wedge.
        paint.setStrokeWidth(0f);
        paint.setStyle(Paint.Style.FILL);

        canvas.drawArc(oval, 270.0f, value * 360.0f, true, paint);

        return bitmap;
    }


    /**
     * Updates the notifications of all widgets shown in the notification bar.
     *
     * @param context the context used to read the preferences
     */
    public static void showNotifications(Context context) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        // Widget ids are stored as comma-separated text such as "3,12". Empty pieces, including
        // the one from an empty value, are skipped, and each other piece is parsed and updated.
        for (String widgetId : prefs.getString("in_notification_bar", "").split(",")) {
            if (!widgetId.equals("")) {
                updateNotification(context, Integer.parseInt(widgetId));
            }
        }
    }

    /**
     * Returns a new screen-bright wake lock with a fixed tag; acquiring and releasing it is left
     * to the caller.
     */
    public static PowerManager.WakeLock createWakeLock(Context context) {
        PowerManager powerManager = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        return powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "SwitchPro");
    }
}
