/*
 * Exercises the widget configuration screen for the X3 widget and the modify screen opened from
 * the main screen. It covers palette limits, removal and drag reordering in the preview,
 * background styles, colour and transparency dialogs, saving, the saved-configuration list and
 * re-editing a saved widget. Helpers start WidgetConfigActivityX3 for a widget id made by the
 * shadow AppWidgetManager, click preference rows by list position, type hex codes into colour
 * dialogs and build touch events. After each step, settle advances the main looper so posted view
 * work completes. Results are read back from default SharedPreferences under keys ending in the
 * widget id, and from the widget view drawn by the shadow manager.
 */
package pimi.lodoo.widgetsw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import pimi.lodoo.widgetsw.color.DividerCustomPreference;
import pimi.lodoo.widgetsw.modify.ConfigModifyActivity;

@RunWith(RobolectricTestRunner.class)
public class WidgetConfigTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Creates widget ids and returns the view last drawn for an id, which is how saved appearance
     * is checked.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    /** Runs what the views posted, frames included. */
    private static void settle() {
        // Advances the looper clock by 50 ms and runs whatever comes due, not only tasks already
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Every test runs with external storage reported as mounted.
     */
    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Passes the widget id as EXTRA_APPWIDGET_ID, the way the host opens a configuration screen.
     */
    private WidgetConfigActivityX3 startX3(int id) {
        Intent start = new Intent(app, WidgetConfigActivityX3.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        return Robolectric.buildActivity(WidgetConfigActivityX3.class, start).setup().get();
    }

    /**
     * Positions as these tests use them: 0 is the style list, 1 the transparency dialog or
     * background choice, 2 the indicator colour, 3 the icon colour with transparency, and 4 the
     * divider.
     */
    private static AlertDialog clickPreference(Activity a, int position) {
        ((ListView) a.findViewById(android.R.id.list)).performItemClick(null, position, 0);
        settle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Types the hex code into the colour dialog's title and presses one of its buttons. */
    private static void pick(AlertDialog dialog, String hex, int button) {
        ((EditText) dialog.findViewById(R.id.color_code_editor)).setText(hex);
        dialog.getButton(button).performClick();
        settle();
    }

    /**
     * Settles before reading the clock so that earlier posted work runs first. Down time and event
     * time are both now, with no meta state.
     */
    private static MotionEvent event(int action, float x, float y) {
        settle();
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    /**
     * Preview buttons are tagged with their index in the current order, so index 0 is always the
     * first button shown.
     */
    private static View previewButton(Activity a, int index) {
        return a.findViewById(R.id.conf_preview).findViewWithTag(index);
    }

    /** Taps a preview button and takes its only option, the removal. */
    private static void remove(Activity a, int index) {
        View button = previewButton(a, index);
        button.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 1, 1));
        button.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
    }

    /**
     * Depth-first search of the view tree; returns the first SeekBar found, or null if there is
     * none.
     */
    private static SeekBar seekBar(View v) {
        if (v instanceof SeekBar) return (SeekBar) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                SeekBar s = seekBar(((ViewGroup) v).getChildAt(i));
                if (s != null) return s;
            }
        return null;
    }

    /**
     * A new widget starts from lastBtnOrder, so it opens with these 19 entries, duplicates
     * included. Adding 13 reaches 20, the limit, and adding 25 is then refused with button_max.
     * Tapping 0 at the limit reports button_already_exists rather than button_max, so the
     * duplicate check is expected to win. The order must end with 13 appended and nothing else.
     */
    @Test
    public void buttonsPastTheLimitOrAlreadyOnTheWidgetAreRefused() {
        prefs.edit().putString("lastBtnOrder", "0,1,2,3,4,5,6,7,8,9,10,11,0,1,2,3,4,5,6").commit();
        WidgetConfigActivityX3 a = startX3(widgets.createWidget(WidgetProviderX3.class, R.layout.view_widget_default));
        View palette = a.findViewById(R.id.conf_palette);
        palette.findViewWithTag(13).performClick();
        assertEquals(20, a.config.split(",").length);
        palette.findViewWithTag(25).performClick();
        assertEquals(app.getString(R.string.button_max), ShadowToast.getTextOfLatestToast());
        palette.findViewWithTag(0).performClick();
        assertEquals(app.getString(R.string.button_already_exists), ShadowToast.getTextOfLatestToast());
        assertEquals("0,1,2,3,4,5,6,7,8,9,10,11,0,1,2,3,4,5,6,13", a.config);
    }

    /**
     * The neutral button on the divider dialog sets the colour to 100 on the open screen only.
     * After cancelling, the next widget's screen must show the default 889192447, not the 100 left
     * by the cancelled one.
     */
    @Test
    public void dividerHiddenThenCancelledLeavesTheNextWidgetsDivider() {
        WidgetConfigActivityX3 a = startX3(widgets.createWidget(WidgetProviderX3.class, R.layout.view_widget_default));
        clickPreference(a, 4).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        settle();
        assertEquals(100, ((DividerCustomPreference) a.findPreference("dividerColor")).getColor());
        a.findViewById(R.id.conf_cancel).performClick();
        WidgetConfigActivityX3 b = startX3(widgets.createWidget(WidgetProviderX3.class, R.layout.view_widget_default));
        assertEquals(889192447, ((DividerCustomPreference) b.findPreference("dividerColor")).getColor());
    }

    @Test
    public void x3IsConfiguredSavedListedLoadedAndModified() {
        int id = widgets.createWidget(WidgetProviderX3.class, R.layout.view_widget_default);
        WidgetConfigActivityX3 a = startX3(id);
        // The default order for X3 when nothing earlier sets it.
        assertEquals("0,2,3,4,6,7", a.config);
        a.findViewById(R.id.conf_palette).findViewWithTag(1).performClick();
        // Tag 1 is appended at the end, then the button at index 0 (0) is removed, giving
        // "2,3,4,6,7,1".
        remove(a, 0);
        assertEquals("2,3,4,6,7,1", a.config);
        // the first button dragged onto the third
        View first = previewButton(a, 0);
        // Long-pressing the first button (2) and releasing over the third (4) moves 2 into index 2
        // and shifts 3 and 4 left: "3,4,2,6,7,1".
        first.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 1, 1));
        first.performLongClick();
        settle();
        int[] third = new int[2];
        previewButton(a, 2).getLocationOnScreen(third);
        a.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, third[0] + 1, third[1] + 1));
        a.dispatchTouchEvent(event(MotionEvent.ACTION_UP, third[0] + 1, third[1] + 1));
        assertEquals("3,4,2,6,7,1", a.config);

        // style 2 (transparent): the transparency's OK redraws the preview
        clickPreference(a, 0).getListView().performItemClick(null, 1, 0);
        settle();
        AlertDialog trans = clickPreference(a, 1);
        seekBar(trans.getWindow().getDecorView()).setProgress(64);
        trans.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(64 << 24 | 0x212121, ((ColorDrawable) a.findViewById(R.id.conf_preview).findViewById(R.id.top).getBackground()).getColor());

        // style 3 (custom colour or image), then the colours through their dialogs
        clickPreference(a, 0).getListView().performItemClick(null, 2, 0);
        settle();
        assertEquals("3", a.typePreference.getValue());
        clickPreference(a, 1).getListView().performItemClick(null, 0, 0);
        pick((AlertDialog) ShadowDialog.getLatestDialog(), "FF336699", AlertDialog.BUTTON_POSITIVE);
        pick(clickPreference(a, 2), "FF00FF00", AlertDialog.BUTTON_POSITIVE);
        AlertDialog icon = clickPreference(a, 3);
        seekBar(icon.getWindow().getDecorView()).setProgress(200);
        pick(icon, "FFFFFF00", AlertDialog.BUTTON_POSITIVE);
        // The divider's neutral button stores 100, which the save below must persist.
        clickPreference(a, 4).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        settle();

        // Save must write every per-widget key and lastBtnOrder, then return RESULT_OK with the
        // widget id and finish. The drawn X3 widget uses the saved back colour and shows exactly
        // six buttons, so btn_5 is visible and btn_6 gone.
        a.findViewById(R.id.conf_save).performClick();
        settle();
        assertEquals("3,4,2,6,7,1", prefs.getString("buttonIds-" + id, null));
        assertEquals("3", prefs.getString("widgetLayout-" + id, null));
        assertEquals(0xFF336699, prefs.getInt("backColor-" + id, 0));
        assertEquals(0xFF00FF00, prefs.getInt("indColor-" + id, 0));
        assertEquals(0xFFFFFF00, prefs.getInt("iconColor-" + id, 0));
        assertEquals(200, prefs.getInt("iconTrans-" + id, 0));
        assertEquals(100, prefs.getInt("dividerColor-" + id, 0));
        assertEquals("3,4,2,6,7,1", prefs.getString("lastBtnOrder", null));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(id, shadowOf(a).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertTrue(a.isFinishing());
        View drawn = widgets.getViewFor(id);
        assertEquals(0xFF336699, ((ColorDrawable) drawn.getBackground()).getColor());
        assertEquals(View.VISIBLE, drawn.findViewById(R.id.btn_5).getVisibility());
        assertEquals(View.GONE, drawn.findViewById(R.id.btn_6).getVisibility());

        // a second widget lists the saved configuration, loads it, then clears the saved list
        WidgetConfigActivityX3 b = startX3(widgets.createWidget(WidgetProviderX3.class, R.layout.view_widget_default));
        b.findViewById(R.id.conf_load).performClick();
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, list.getListView().getAdapter().getCount());
        list.getListView().performItemClick(null, 0, 0);
        assertEquals("3,4,2,6,7,1", b.config);
        assertEquals("3", b.typePreference.getValue());
        b.findViewById(R.id.conf_load).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        settle();
        assertEquals(app.getString(R.string.clear_conf_succ), ShadowToast.getTextOfLatestToast());
        b.findViewById(R.id.conf_load).performClick();
        assertEquals(null, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView());

        // the first widget modified from the main screen's path: one button fewer, style 1
        ConfigModifyActivity m = Robolectric.buildActivity(ConfigModifyActivity.class,
                new Intent(app, ConfigModifyActivity.class).putExtra("widgetId", id).putExtra("size", 3)).setup().get();
        assertEquals("3,4,2,6,7,1", m.config);
        assertEquals(0xFF336699, ((pimi.lodoo.widgetsw.color.BackCustomPreference) m.findPreference("backColor")).getColor());
        clickPreference(m, 0).getListView().performItemClick(null, 0, 0);
        settle();
        remove(m, 5);
        m.findViewById(R.id.conf_save).performClick();
        settle();
        assertEquals("3,4,2,6,7", prefs.getString("buttonIds-" + id, null));
        assertEquals("1", prefs.getString("widgetLayout-" + id, null));
        assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(R.id.btn_4).getVisibility());
        assertEquals(View.GONE, widgets.getViewFor(id).findViewById(R.id.btn_5).getVisibility());
        assertTrue(m.isFinishing());
    }
}
