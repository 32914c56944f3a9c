/*
 * Drives the main configuration screen and its preference screens as a user would, under
 * Robolectric. Each test starts MainConfigActivity through its jump action, taps preference rows
 * by key and answers the dialogs that open. It then checks the started intent, toast, dialog
 * message, default SharedPreferences, task database or posted notifications. Every helper idles
 * the main looper after acting, so click handlers and dialog callbacks have run before anything is
 * asserted. Tests seed the preference keys and database rows they depend on themselves, and read
 * results back from the same stores.
 */
package pimi.lodoo.widgetsw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import pimi.lodoo.widgetsw.modify.ConfigModifyActivity;
import pimi.lodoo.widgetsw.task.TaskMainActivity;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The application context from Robolectric; resources, the package manager and the system
     * services below are all reached through it.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * The default preferences file, the same store the screens under test read and write, so
     * values seeded here are what they see.
     */
    private final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);

    /**
     * Runs everything queued on the main looper. Without it, work posted by a click, such as a
     * dialog being shown or a button handler, would not have happened yet when the next line looks
     * for it.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the activity from the jump-action intent rather than an explicit class, as a launcher
     * shortcut would, and setup() takes it through create, start and resume before idling.
     */
    private static MainConfigActivity start() {
        MainConfigActivity a = Robolectric.buildActivity(MainConfigActivity.class,
                new Intent("pimi.lodoo.widgetsw.fgdirect.to")).setup().get();
        idle();
        return a;
    }

    /** Taps the preference row with this key, as the user does. */
    private static void tap(PreferenceActivity a, String key) {
        ListView list = a.getListView();
        ListAdapter adapter = a.getPreferenceScreen().getRootAdapter();
        // Rows are matched by identity against the Preference object for the key, because list
        // positions do not follow key order. If the key is absent or no row matches, nothing is
        // clicked and the caller's next assertion fails instead.
        for (int i = 0; i < adapter.getCount(); i++)
            if (adapter.getItem(i) == a.findPreference(key))
                list.performItemClick(null, i, i);
        idle();
    }

    /**
     * Clicks one button of the most recently shown AlertDialog, such as
     * DialogInterface.BUTTON_POSITIVE, then idles so that button's listener has finished before
     * the caller asserts.
     */
    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    /**
     * getNextStartedActivity removes the intent it returns from the shadow's queue, so successive
     * calls each report the activity started by their own tap.
     */
    private String started(MainConfigActivity a, String key) {
        tap(a, key);
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Each of the first three entries must start its own activity. With no widget placed, the
     * modify entry shows a dialog with the no_widget_to_modify message instead of starting
     * anything.
     */
    @Test
    public void jumpActionOpensMainScreenAndEachEntryOpens() {
        Intent jump = new Intent("pimi.lodoo.widgetsw.fgdirect.to");
        // Fails if the manifest stops routing the jump action to MainConfigActivity.
        assertEquals(MainConfigActivity.class.getName(),
                ctx.getPackageManager().resolveActivity(jump, 0).activityInfo.name);
        MainConfigActivity a = start();
        assertEquals(ToggleConfigActivity.class.getName(), started(a, "toggle_conf"));
        assertEquals(WidgetConfigActivityNotify.class.getName(), started(a, "notify_widget"));
        assertEquals(TaskMainActivity.class.getName(), started(a, "tasks"));
        tap(a, "modify_widget");
        assertEquals(ctx.getString(R.string.no_widget_to_modify),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /**
     * With two configured widgets the modify entry opens a chooser with one row each. Row 1 is the
     * X4 widget here, and choosing it starts ConfigModifyActivity with that widget's id and size
     * 4.
     */
    @Test
    public void placedWidgetIsChosenAndModified() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(ctx));
        int other = widgets.createWidget(WidgetProviderX2.class, android.R.layout.simple_list_item_1);
        int id = widgets.createWidget(WidgetProviderX4.class, android.R.layout.simple_list_item_1);
        // Both were configured when placed.
        sp.edit().putString("buttonIds-" + other, "0,2").putString("buttonIds-" + id, "0,2,3,4").commit();
        MainConfigActivity a = start();
        tap(a, "modify_widget");
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        ListView rows = chooser.getListView();
        assertEquals(2, rows.getAdapter().getCount());
        // The chooser row renders a preview of the widget, and its buttons must not be clickable
        // there.
        View preview = rows.getAdapter().getView(1, null, rows);
        assertFalse(preview.findViewById(R.id.btn_0).isClickable());
        shadowOf(chooser).clickOnItem(1);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(ConfigModifyActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getIntExtra("widgetId", 0));
        assertEquals(4, intent.getIntExtra("size", 0));
    }

    /**
     * Registers X1 and X2 as installed providers with their labels, so the custom menu lists them
     * in that order. Unchecking row 1 (X2) and pressing the neutral button must disable only the
     * X2 component and show the need_reboot toast.
     */
    @Test
    public void customMenuDisablesASize() {
        for (Class<?> c : new Class<?>[] { WidgetProviderX1.class, WidgetProviderX2.class }) {
            AppWidgetProviderInfo info = new AppWidgetProviderInfo();
            info.provider = new ComponentName(ctx, c);
            info.label = ctx.getString(c == WidgetProviderX1.class ? R.string.app_nameX1 : R.string.app_nameX2);
            shadowOf(AppWidgetManager.getInstance(ctx)).addInstalledProvider(info);
        }
        MainConfigActivity a = start();
        tap(a, "custom_menu");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView rows = dialog.getListView();
        CheckBox x2 = (CheckBox) rows.getAdapter().getView(1, null, rows).findViewById(R.id.pref_checkbox);
        // Each installed size starts checked, that is, enabled.
        assertTrue(x2.isChecked());
        x2.setChecked(false);
        press(DialogInterface.BUTTON_NEUTRAL);
        PackageManager pm = ctx.getPackageManager();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                pm.getComponentEnabledSetting(new ComponentName(ctx, WidgetProviderX2.class)));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                pm.getComponentEnabledSetting(new ComponentName(ctx, WidgetProviderX1.class)));
        assertEquals(ctx.getString(R.string.need_reboot), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Checks summaries and dependent enabling on the toggle settings screen. bright_level starts
     * as 10, 100 and -1, summarised as "10%, 100%, Automatic". Checking item 4 in its multi-choice
     * dialog adds 50, stored in ascending order as "10,50,100,-1", where -1 is shown as Automatic.
     */
    @Test
    public void toggleSettingsChangeAndShowSummaries() {
        ToggleConfigActivity a = Robolectric.buildActivity(ToggleConfigActivity.class).setup().get();
        idle();
        assertEquals("10%, 100%, Automatic", a.findPreference("bright_level").getSummary().toString());
        tap(a, "silent_btn");
        // Item 1 of the silent-button list is expected to be the vibrate choice.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        assertEquals(ctx.getString(R.string.vibrate), a.findPreference("silent_btn").getSummary());
        tap(a, "bright_level");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("10,50,100,-1", sp.getString("bright_level", ""));
        assertEquals("10%, 50%, 100%, Automatic", a.findPreference("bright_level").getSummary().toString());
        tap(a, "toggle_usecamera");
        // Checking toggle_usecamera must disable device_type, and checking airplane_radio must
        // disable airplane_wifi.
        assertFalse(a.findPreference("device_type").isEnabled());
        tap(a, "airplane_radio");
        assertFalse(a.findPreference("airplane_wifi").isEnabled());
    }

    /**
     * Backs up settings and tasks, then changes both, then restores them. External storage has to
     * report mounted for either step to reach its success toast. The seeded values (silent_btn 2,
     * toggle_wifi true, one task at hour 7 with message wake) must all come back after restore.
     */
    @Test
    public void backupThenRestoreBringsBackSettingsAndTasks() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        sp.edit().putString("silent_btn", "2").putBoolean("toggle_wifi", true).commit();
        TaskDatabase db = MyApplication.getInstance().getTaskDatabase();
        ContentValues task = new ContentValues();
        task.put("starthour", 7);
        task.put("message", "wake");
        int taskId = db.insertTask(task);
        MainConfigActivity a = start();
        tap(a, "backup");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(ctx.getString(R.string.backup_succ), ShadowToast.getTextOfLatestToast());

        // State after the backup is deliberately different, so the assertions below can only pass
        // if restore overwrote it.
        sp.edit().putString("silent_btn", "0").putBoolean("toggle_wifi", false).commit();
        db.deleteTask(taskId);
        tap(a, "restore");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(ctx.getString(R.string.restore_succ), ShadowToast.getTextOfLatestToast());
        assertEquals("2", sp.getString("silent_btn", ""));
        assertTrue(sp.getBoolean("toggle_wifi", false));
        Cursor c = db.getAllTasks();
        assertTrue(c.moveToFirst());
        assertEquals("wake", c.getString(c.getColumnIndex("message")));
        assertEquals(7, c.getInt(c.getColumnIndex("starthour")));
        c.close();
    }

    /**
     * With no backup written in this test, restore must report restore_error rather than succeed.
     */
    @Test
    public void restoreWithoutBackupFails() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainConfigActivity a = start();
        tap(a, "restore");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(ctx.getString(R.string.restore_error), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Restore reads the ignored list from the ignoreds file in the .switchpro folder of external
     * storage. The file written here is cut off mid-element. Restore must then report
     * restore_error and leave the existing ignored entry in place, without adding the one name
     * that parsed before the cut. A failed parse therefore must not clear or partly replace the
     * list.
     */
    @Test
    public void cutIgnoredBackupFailsAndKeepsTheList() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TaskDatabase db = MyApplication.getInstance().getTaskDatabase();
        ContentValues kept = new ContentValues();
        kept.put("name", "com.example.kept");
        db.insertIgnored(kept);
        java.io.File dir = new java.io.File(Environment.getExternalStorageDirectory(), ".switchpro");
        dir.mkdirs();
        java.nio.file.Files.write(new java.io.File(dir, "ignoreds").toPath(), "<switchpro><name name=\"com.example.new\"/><name".getBytes());
        MainConfigActivity a = start();
        tap(a, "restore");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(ctx.getString(R.string.restore_error), ShadowToast.getTextOfLatestToast());
        assertTrue(db.isIgnored("com.example.kept"));
        assertFalse(db.isIgnored("com.example.new"));
    }

    /**
     * Puts widget 5 in the notification bar with four buttons and checks that showNotifications
     * posts exactly one notification. Clearing must then cancel it and delete both
     * in_notification_bar and that widget's buttonIds key.
     */
    @Test
    public void notificationWidgetsAreCleared() {
        sp.edit().putString("in_notification_bar", "5").putString("last_notify_widget", "5")
                .putString("buttonIds-5", "0,2,3,4").commit();
        WidgetUtils.showNotifications(ctx);
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        MainConfigActivity a = start();
        tap(a, "clear_notify");
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        assertFalse(sp.contains("in_notification_bar"));
        assertFalse(sp.contains("buttonIds-5"));
    }

    /**
     * The about entry shows main_about_text, and the negative button dismisses the dialog.
     */
    @Test
    public void aboutDialogOpensAndCancels() {
        MainConfigActivity a = start();
        tap(a, "about");
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(ctx.getString(R.string.main_about_text), shadowOf(about).getMessage());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(about.isShowing());
    }
}
