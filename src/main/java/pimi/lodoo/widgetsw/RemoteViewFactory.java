/*
 * Builds RemoteViews for the toggle widgets and handles the broadcasts their buttons send.
 * Settings live in the default shared preferences under per-widget keys made by key.
 * buildRemoteViews reads those settings and create takes a saved WidgetInfo, and both end in draw,
 * which fills up to 20 button slots whose view ids are looked up by name. handleReceive either
 * toggles the tapped button and asks for a widget update, or redraws one widget or every widget of
 * a provider class. getWidgetSizes maps widget ids to a size taken from the five size providers
 * and the notification-bar list.
 */
package pimi.lodoo.widgetsw;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RemoteViews;

import pimi.lodoo.widgetsw.backup.WidgetInfo;
import pimi.lodoo.widgetsw.battery.BatteryIconRenderer;

/**
 * Draws the widgets from their per-widget preferences and handles their broadcasts. A button tap
 * is a broadcast to the widget's provider with data "SWITCH_PRO_WIDGET://widget/id/<widget>/<button>"
 * and the button id in the "buttonId" extra; without that extra the broadcast only redraws.
 */
public final class RemoteViewFactory {

    /**
     * Appending a size 1 to 5 gives the class names of the five size providers; getWidgetSizes and
     * buildRemoteViews build names this way.
     */
    private static final String PROVIDER = "pimi.lodoo.widgetsw.WidgetProviderX";

    /** Preset indicators in IndColorAdapter order: index 0..9 is the stored indColor. */
    private static final int[] PRESET_INDICATORS = {
            R.drawable.ind_pink_on_c, R.drawable.ind_red_on_c, R.drawable.ind_orange_on_c,
            R.drawable.ind_yellow_on_c, R.drawable.ind_on_c, R.drawable.ind_green_on_c,
            R.drawable.ind_lightblue_on_c, R.drawable.ind_blue_on_c, R.drawable.ind_purple_on_c,
            R.drawable.ind_gray_on_c};

    private static String key(String name, int widgetId) {
        // For example, key("indColor", 12) gives "indColor-12"; every per-widget setting is stored
        // under this form.
        return String.format("%s-%d", name, Integer.valueOf(widgetId));
    }

    private static int viewId(Context c, String name, int index) {
        // Ids are resolved by name: draw asks for btn_, img_ and ind_ for slots 0 to 19 and for
        // div_ for 0 to 18, and getIdentifier returns 0 when the name is absent.
        return c.getResources().getIdentifier(name + index, "id", c.getPackageName());
    }

    public static void handleReceive(Context c, Intent intent, Class providerClass) {
        Uri data = intent.getData();
        AppWidgetManager manager = AppWidgetManager.getInstance(c);
        // Button taps carry a data URI with this scheme; only the scheme is compared.
        if (data != null && "SWITCH_PRO_WIDGET".equals(data.getScheme())) {
            int button = intent.getIntExtra("buttonId", -1);
            // A tap carries a buttonId of 0 or more, so the toggle runs and sendWidgetUpdate asks
            // for a redraw instead of redrawing here; -1 means the extra is missing.
            if (button >= 0) {
                SystemToggles.toggle(c, button);
                WidgetUtils.sendWidgetUpdate(c);
            } else {
                // Without a buttonId, only the widget named in EXTRA_APPWIDGET_ID is redrawn, with
                // 0 used when that extra is also missing.
                update(c, manager, intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0), providerClass);
            }
        } else if ("pimi.lodoo.widgetsw.APPWIDGET_UPDATE".equals(intent.getAction())
                || AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
            // Both the app's own update action and the system update action redraw every widget
            // placed with providerClass.
            for (int id : manager.getAppWidgetIds(new ComponentName(c, providerClass)))
                update(c, manager, id, providerClass);
        }
    }

    private static void update(Context c, AppWidgetManager manager, int widgetId, Class providerClass) {
        RemoteViews views = buildRemoteViews(c, widgetId, PreferenceManager.getDefaultSharedPreferences(c), providerClass);
        // A null from buildRemoteViews, when no buttons are saved yet, leaves the widget as it is.
        if (views != null)
            manager.updateAppWidget(widgetId, views);
    }

    /** Removes the per-widget settings and the background image of each removed widget. */
    public static void deleteWidgets(Context c, int[] widgetIds) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
        for (int id : widgetIds) {
            // The image file is deleted before its key is removed, because the key is what names
            // the file.
            c.deleteFile(prefs.getString(key("backImage", id), ""));
            prefs.edit().remove(key("buttonIds", id)).remove(key("widgetLayout", id))
                    .remove(key("backColor", id)).remove(key("indColor", id))
                    .remove(key("iconColor", id)).remove(key("iconTrans", id))
                    .remove(key("dividerColor", id)).remove(key("backImage", id)).commit();
        }
    }

    /** Placed widget id -> size 1..5 by its provider; notification-bar widgets have size 0. */
    public static SparseIntArray getWidgetSizes(Context c) {
        SparseIntArray sizes = new SparseIntArray();
        AppWidgetManager manager = AppWidgetManager.getInstance(c);
        // Each size is probed by provider class name. The notification-bar pass runs afterwards,
        // so an id found in both ends up with size 0.
        for (int size = 1; size <= 5; size++)
            for (int id : manager.getAppWidgetIds(new ComponentName(c.getPackageName(), PROVIDER + size)))
                sizes.put(id, size);
        String inBar = PreferenceManager.getDefaultSharedPreferences(c).getString("in_notification_bar", "");
        // in_notification_bar is a comma-separated list of ids. Empty pieces, as in "3,,7", are
        // skipped, but a non-numeric piece makes parseInt throw NumberFormatException.
        for (String id : inBar.split(","))
            if (!id.equals(""))
                sizes.put(Integer.parseInt(id), 0);
        return sizes;
    }

    /** "2" and "4" are the transparent styles, "3" the custom background, others the default. */
    public static int resolveLayout(Context c, String layoutValue) {
        // Layout values are strings; any other value, including "1" and "5", gets the default
        // layout.
        if (layoutValue.equals("2") || layoutValue.equals("4"))
            return R.layout.view_widget_nobg;
        if (layoutValue.equals("3"))
            return R.layout.view_widget_custom;
        return R.layout.view_widget_default;
    }

    /** The custom background image, a file in the app's files dir named by "backImage-%d". */
    public static Bitmap loadBackImage(Context c, int widgetId, SharedPreferences prefs) {
        String name = prefs.getString(key("backImage", widgetId), "");
        // An empty name means no image was chosen. decodeFile returns null when the file cannot be
        // decoded, and the caller then falls back to backColor.
        if (name.equals(""))
            return null;
        return BitmapFactory.decodeFile(c.getFileStreamPath(name).getPath());
    }

    /**
     * The widget as configured, or null while it has no saved buttons. Taps go to providerClass,
     * or when it is null to the provider the widget is placed with (X4 for a notification-bar
     * widget).
     */
    public static RemoteViews buildRemoteViews(Context c, int widgetId, SharedPreferences prefs, Class providerClass) {
        String buttonIds = prefs.getString(key("buttonIds", widgetId), null);
        // A widget is drawn only after its buttonIds key has been saved.
        if (buttonIds == null)
            return null;
        String layout = prefs.getString(key("widgetLayout", widgetId), c.getString(R.string.list_pre_bg_default));
        // With an explicit provider class the size lookup is skipped. Otherwise an id missing from
        // getWidgetSizes also gets size 0, which routes its taps to the X4 provider.
        int size = providerClass != null ? 0 : getWidgetSizes(c).get(widgetId, 0);
        ComponentName provider = providerClass != null ? new ComponentName(c, providerClass)
                : new ComponentName(c.getPackageName(), PROVIDER + (size == 0 ? 4 : size));
        return draw(c, widgetId, buttonIds, layout, prefs.getInt(key("backColor", widgetId), -752803551),
                prefs.getInt(key("indColor", widgetId), 4), prefs.getInt(key("iconColor", widgetId), Color.WHITE),
                prefs.getInt(key("iconTrans", widgetId), 120), prefs.getInt(key("dividerColor", widgetId), 889192447),
                layout.equals("3") ? loadBackImage(c, widgetId, prefs) : null, provider);
    }

    /**
     * Preview of a saved configuration. Its buttons send nothing.
     */
    public static RemoteViews create(Context c, WidgetInfo w) {
        return draw(c, 0, w.getButtonIds(), w.getLayout(), w.getBackColor(), w.getIndColor(), w.getIconColor(),
                w.getIconTrans(), w.getDividerColor(), null, null);
    }

    private static RemoteViews draw(Context c, int widgetId, String buttonIds, String layout, int backColor,
            int indColor, int iconColor, int iconTrans, int dividerColor, Bitmap backImage, ComponentName provider) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
        RemoteViews views = new RemoteViews(c.getPackageName(), resolveLayout(c, layout));
        // "3", "4" and "5" take the custom colours; "1" and "2" the preset indicators.
        boolean custom = layout.equals("3") || layout.equals("4") || layout.equals("5");
        // For "2" and "4", the low 8 bits of backColor become the alpha over a fixed RGB of
        // 0x212121, and higher bits are shifted out: backColor 128 gives 0x80212121. For "3", a
        // loaded image wins, and backColor is used only when there is none.
        if (layout.equals("2") || layout.equals("4"))
            views.setInt(R.id.top, "setBackgroundColor", backColor << 24 | 0x212121);
        else if (layout.equals("3") && backImage != null)
            views.setImageViewBitmap(R.id.back, backImage);
        else if (layout.equals("3"))
            views.setInt(R.id.top, "setBackgroundColor", backColor);

        // In the custom styles, an iconColor of 100 means no tint; the preset styles are never
        // tinted.
        Integer tint = custom && iconColor != 100 ? Integer.valueOf(iconColor) : null;
        // The battery level is read once, before the loop, for the battery icon.
        int level = prefs.getInt("Pref_Battery_Level", 0);
        int slot = 0;
        for (String token : buttonIds.split(",")) {
            // Empty tokens do not use a slot, and tokens past the 20th are skipped rather than
            // drawn: "3,,5" fills slots 0 and 1.
            if (token.equals("") || slot >= 20)
                continue;
            // A non-numeric token throws NumberFormatException, and no views are returned.
            int button = Integer.parseInt(token.trim());
            boolean on = SystemToggles.isOn(c, button);
            // Only buttons that are off get the iconTrans alpha (120 by default); buttons that are
            // on pass null.
            Integer alpha = on ? null : Integer.valueOf(iconTrans);
            // Custom icons are looked up only for button ids below 25, under the key
            // "cusIcon-<id>".
            String custName = button < 25 ? prefs.getString(String.format("cusIcon-%d", button), "") : "";
            Bitmap custIcon = custName.equals("") ? null : BitmapFactory.decodeFile(c.getFileStreamPath(custName).getPath());
            Bitmap icon;
            // Icon precedence is battery first, then a custom icon, then brightness when it is
            // off, then the button's resource icon. The battery draws a percent label on a tinted
            // full icon in the custom styles, and createBatteryIcon in the presets. The brightness
            // fraction is SCREEN_BRIGHTNESS / 255, so 128 gives about 0.5, and 25 is used when the
            // setting is absent.
            if (button == SystemToggles.BATTERY)
                icon = custom ? BatteryIconRenderer.drawPercentLabel(c, WidgetUtils.resourceIcon(c, R.drawable.icon_battery_full, null, tint), level)
                        : BatteryIconRenderer.createBatteryIcon(c.getResources(), level);
            else if (custIcon != null)
                icon = WidgetUtils.bitmapIcon(c, custIcon, alpha, tint);
            else if (button == SystemToggles.BRIGHTNESS && !on)
                icon = WidgetUtils.bitmapIcon(c, WidgetUtils.createProgressIcon(c,
                        Settings.System.getInt(c.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 25) / 255f), null, tint);
            else
                icon = WidgetUtils.resourceIcon(c, SystemToggles.getButtonIcon(button), alpha, tint);
            views.setViewVisibility(viewId(c, "btn_", slot), View.VISIBLE);
            views.setImageViewBitmap(viewId(c, "img_", slot), icon);

            int ind = viewId(c, "ind_", slot);
            // An indColor of 100 hides the indicator, but its image is still set below.
            views.setViewVisibility(ind, indColor == 100 ? View.GONE : View.VISIBLE);
            // The custom styles build the indicator bitmap from indColor and the off state instead
            // of using a preset drawable.
            if (custom)
                views.setImageViewBitmap(ind, WidgetUtils.defaultIcon(c, null, WidgetUtils.colorWithAlpha(indColor, !on)));
            else {
                // An indColor outside 0 to 9 falls back to index 4, the same as the stored
                // default. A button that is off shows ind_nobg_on whatever the colour.
                views.setImageViewResource(ind, on ? PRESET_INDICATORS[indColor >= 0 && indColor <= 9 ? indColor : 4] : R.drawable.ind_nobg_on);
                // Off indicators are dimmed to alpha 60 out of 255.
                views.setInt(ind, "setImageAlpha", on ? 255 : 60);
            }
            // The divider before slot n is div_(n−1), so slot 0 has none.
            if (slot > 0) {
                int divider = viewId(c, "div_", slot - 1);
                // Only the custom styles can hide dividers, with a dividerColor of 100.
                views.setViewVisibility(divider, custom && dividerColor == 100 ? View.GONE : View.VISIBLE);
                // The preset styles take the divider preference's default colour.
                views.setInt(divider, "setBackgroundColor", custom ? dividerColor : 889192447);
            }
            // A preview made by create has no provider, so its buttons get no intents.
            if (provider != null) {
                Intent tap = new Intent();
                tap.setComponent(provider);
                tap.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                tap.putExtra("buttonId", button);
                // PendingIntent matching compares the data but not the extras. A data URI that
                // differs per widget and button therefore keeps each button's PendingIntent
                // separate despite request code 0 and FLAG_UPDATE_CURRENT; with shared data, the
                // last buttonId would win.
                tap.setData(Uri.parse("SWITCH_PRO_WIDGET://widget/id/" + widgetId + "/" + button));
                views.setOnClickPendingIntent(viewId(c, "btn_", slot),
                        PendingIntent.getBroadcast(c, 0, tap, PendingIntent.FLAG_UPDATE_CURRENT));
            }
            slot++;
        }
        // The remaining slots and their dividers are hidden: with 4 buttons, slots 4 to 19 and
        // div_3 to div_18 become GONE.
        for (; slot < 20; slot++) {
            views.setViewVisibility(viewId(c, "btn_", slot), View.GONE);
            if (slot > 0)
                views.setViewVisibility(viewId(c, "div_", slot - 1), View.GONE);
        }
        return views;
    }
}
