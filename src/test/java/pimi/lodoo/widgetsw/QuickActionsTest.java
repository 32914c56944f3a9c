/*
 * Checks the single-purpose activities and helpers that widget buttons open: brightness cycling,
 * the screen timeout picker, the volume dialog, the reboot menu, MMS APN switching and Bluetooth
 * tethering. Each test sets system state through Settings, a system service or a Robolectric
 * shadow, and builds the activity with setup() so it acts or shows its dialog. It then drives that
 * dialog and reads back the resulting setting, stream volume, recorded reboot reason or proxy
 * flag. latestDialog idles the main looper first, so a dialog shown from posted work exists before
 * it is fetched.
 */
package pimi.lodoo.widgetsw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.SeekBar;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import pimi.lodoo.widgetsw.apn.ApnSwitcher;
import pimi.lodoo.widgetsw.brightness.BrightnessActivity;
import pimi.lodoo.widgetsw.tethering.TetheringHelper;
import pimi.lodoo.widgetsw.reboot.RebootActivity;
import pimi.lodoo.widgetsw.timeout.TimeoutSelectorActivity;
import pimi.lodoo.widgetsw.volume.VolumeActivity;
import telephony.TelephonyCarriersStub;

@RunWith(RobolectricTestRunner.class)
public class QuickActionsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    /**
     * Returns null, and the cast passes null through, if no dialog has been shown yet.
     */
    private AlertDialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Starting from mode 1 (automatic), each launch moves one step along the cycle: manual at 25,
     * then manual at 255, then automatic with brightness left at 255. The value 25 is 10% of the
     * maximum 255, rounded down from 25.5.
     */
    @Test
    public void brightnessCyclesTenHundredAutomatic() {
        Settings.System.putInt(resolver, "screen_brightness_mode", 1);
        int[][] expected = { { 0, 25 }, { 0, 255 }, { 1, 255 } };
        for (int[] step : expected) {
            Robolectric.buildActivity(BrightnessActivity.class).setup();
            assertEquals(step[0], Settings.System.getInt(resolver, "screen_brightness_mode", -1));
            assertEquals(step[1], Settings.System.getInt(resolver, "screen_brightness", -1));
        }
    }

    @Test
    public void timeoutPickWritesSettingAndBackLeavesIt() {
        // With a 30000 ms timeout the picker must preselect item 1. Clicking item 3 must write
        // 120000.
        Settings.System.putInt(resolver, "screen_off_timeout", 30000);
        Robolectric.buildActivity(TimeoutSelectorActivity.class).setup();
        AlertDialog dialog = latestDialog();
        assertEquals(1, dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog).clickOnItem(3);
        assertEquals(120000, Settings.System.getInt(resolver, "screen_off_timeout", -1));

        // A second launch that is cancelled must finish the activity and leave the earlier 120000
        // unchanged.
        Activity activity = Robolectric.buildActivity(TimeoutSelectorActivity.class).setup().get();
        latestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(120000, Settings.System.getInt(resolver, "screen_off_timeout", -1));
    }

    /**
     * Opens a fresh volume dialog, moves the ring and media seekbars to the given levels, then
     * presses the given button and idles so its listener runs.
     */
    private void setVolumes(int button, int ring, int media) {
        Robolectric.buildActivity(VolumeActivity.class).setup();
        AlertDialog dialog = latestDialog();
        ((SeekBar) dialog.findViewById(R.id.ring_volume_seekbar)).setProgress(ring);
        ((SeekBar) dialog.findViewById(R.id.media_volume_seekbar)).setProgress(media);
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void volumesAppliedAndCancelled() {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        setVolumes(DialogInterface.BUTTON_POSITIVE, 3, 5);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The neutral button discards the moved seekbars, so the volumes set by the first call
        // stay at 3 and 5.
        setVolumes(DialogInterface.BUTTON_NEUTRAL, 1, 1);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /**
     * Every one of the four reboot choices must finish the activity. Only three reboot reasons may
     * be recorded: "" for a plain reboot, then recovery and bootloader.
     */
    @Test
    public void eachRebootChoiceAsksPowerManager() {
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        for (int choice = 0; choice < 4; choice++) {
            Activity activity = Robolectric.buildActivity(RebootActivity.class).setup().get();
            shadowOf(latestDialog()).clickOnItem(choice);
            assertTrue(activity.isFinishing());
        }
        // Power off goes to PowerManager.shutdown, so it adds no reboot.
        assertEquals(Arrays.asList("", "recovery", "bootloader"), shadowOf(power).getRebootReasons());
    }

    /**
     * Reads the apn column of carrier row _id 2 from the stub provider. The moveToFirst result is
     * not checked, so the row must exist.
     */
    private String mmsApn() {
        Cursor cursor = resolver.query(Uri.parse("content://telephony/carriers"), new String[] { "apn" },
                "_id = 2", null, null);
        cursor.moveToFirst();
        String apn = cursor.getString(0);
        cursor.close();
        return apn;
    }

    /**
     * Installs TelephonyCarriersStub under the telephony authority so APN reads and writes go to
     * it, and starts with mobile data off.
     */
    @Test
    public void mmsApnSwitchedOffAndOnThroughUseApn() {
        Robolectric.setupContentProvider(TelephonyCarriersStub.class, "telephony");
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        telephony.setDataEnabled(false);
        ToggleConfigActivity activity = Robolectric.buildActivity(ToggleConfigActivity.class).setup().get();
        CheckBoxPreference useApn = (CheckBoxPreference) activity.findPreference("use_apn");
        // Data off while use_apn is turned on: data goes on at the radio and off by the MMS APN.
        useApn.setChecked(true);
        // While use_apn is on, the MMS row's apn reads mms-off, data is on, and preferred_apn_id
        // holds 1.
        assertEquals("mms-off", mmsApn());
        assertTrue(telephony.isDataEnabled());
        assertEquals(1L, PreferenceManager.getDefaultSharedPreferences(context).getLong("preferred_apn_id", -1L));
        // Unchecking restores the mms name and returns data to off, the state it had before, and
        // isMmsApnEnabled reports true again.
        useApn.setChecked(false);
        assertEquals("mms", mmsApn());
        assertFalse(telephony.isDataEnabled());
        assertTrue(ApnSwitcher.isMmsApnEnabled(context));
    }

    /** A PAN profile proxy with the two methods TetheringHelper looks up. */
    public static class PanProxy implements BluetoothProfile {
        /**
         * Holds the last value passed to setBluetoothTethering; isTetheringOn returns it, which is
         * how the test observes the toggles.
         */
        boolean on;

        public void setBluetoothTethering(boolean value) {
            on = value;
        }

        public boolean isTetheringOn() {
            return on;
        }

        /**
         * The remaining members satisfy BluetoothProfile with an idle profile: no devices, every
         * device disconnected, and no-op service callbacks.
         */
        public List<BluetoothDevice> getConnectedDevices() {
            return Collections.emptyList();
        }

        public List<BluetoothDevice> getDevicesMatchingConnectionStates(int[] states) {
            return Collections.emptyList();
        }

        public int getConnectionState(BluetoothDevice device) {
            return STATE_DISCONNECTED;
        }

        public void onServiceConnected(IBinder service) {
        }

        public void onServiceDisconnected() {
        }

        public BluetoothAdapter getAdapter() {
            return BluetoothAdapter.getDefaultAdapter();
        }
    }

    /**
     * Registers the fake PAN proxy with the shadow adapter and hands it to TetheringHelper's
     * stored listener.
     */
    @Test
    public void tetheringToggledThroughPanProxy() {
        PanProxy pan = new PanProxy();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setProfileProxy(BluetoothProfile.PAN, pan);
        // TetheringHelper asks for the proxy once, when its class loads (maybe in an earlier test, with
        // an earlier shadow): its listener is handed the proxy again.
        adapter.getProfileProxy(context, ReflectionHelpers.getStaticField(TetheringHelper.class, "serviceListener"),
                BluetoothProfile.PAN);
        // The proxy starts off, so the first toggle turns tethering on and the second turns it off
        // again.
        TetheringHelper.toggleTethering();
        assertTrue(pan.on);
        TetheringHelper.toggleTethering();
        assertFalse(pan.on);
    }
}
