/*
 * Maps widget button ids to their label and icon resources and reads or flips the device setting
 * each id stands for. A static table filled once by the static initializer backs isButton,
 * getButtonName and getButtonIcon, while isOn and toggle dispatch on the same ids to per-setting
 * helpers. Several buttons consult default shared preferences to choose between changing the
 * setting directly and opening a settings or in-app screen. Flashlight and wake-lock state live in
 * static fields, so they last only as long as the process and are shared by every widget; the
 * screen-timeout override is remembered in the "saved_timeout" preference instead.
 */
package pimi.lodoo.widgetsw;

import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.SparseArray;

import pimi.lodoo.widgetsw.apn.ApnSwitcher;
import pimi.lodoo.widgetsw.brightness.BrightnessActivity;
import pimi.lodoo.widgetsw.tethering.TetheringHelper;
import pimi.lodoo.widgetsw.network.NetworkToggle;
import pimi.lodoo.widgetsw.reboot.RebootActivity;
import pimi.lodoo.widgetsw.timeout.TimeoutSelectorActivity;
import pimi.lodoo.widgetsw.volume.VolumeActivity;

/**
 * The state and switch of every widget button.
 *
 * THE BUTTON TABLE: a button id (as stored in "buttonIds-%d") indexes NAMES and ICONS,
 * 0..BUTTON_COUNT-1. An id whose NAMES entry is 0 is unused. Ids 0..24 may carry a custom icon,
 * the file named by "cusIcon-<id>"; 25 is the battery, which draws its level instead.
 * isButton(id), getButtonName(c, id), getButtonIcon(id) read the table; isOn(c, id) gives the
 * state and toggle(c, id) switches the setting or opens the button's screen.
 */
public final class SystemToggles {
    /**
     * Ids 14 to 24 get no table entry, so isButton rejects them; BATTERY takes the last slot, 25.
     */
    public static final int WIFI = 0, MOBILE_DATA = 1, BLUETOOTH = 2, GPS = 3, SYNC = 4,
            AIRPLANE = 5, BRIGHTNESS = 6, TIMEOUT = 7, SILENT = 8, FLASHLIGHT = 9, VOLUME = 10,
            REBOOT = 11, TETHERING = 12, WAKE_LOCK = 13, BATTERY = 25;
    /**
     * Must stay one above the highest id passed to add, or the static initializer throws
     * ArrayIndexOutOfBoundsException when the class loads.
     */
    public static final int BUTTON_COUNT = 26;

    /**
     * String resource per id; 0 marks an unused slot and is what isButton tests, so a real entry
     * must be nonzero.
     */
    private static final int[] NAMES = new int[BUTTON_COUNT];
    /**
     * Drawable resource per id, read by getButtonIcon without a bounds check.
     */
    private static final int[] ICONS = new int[BUTTON_COUNT];

    static {
        // Each call fills both arrays at the id's index, so the order of these calls does not
        // matter.
        add(WIFI, R.string.btn_name_wifi, R.drawable.ic_btn_wifi);
        add(MOBILE_DATA, R.string.btn_name_data, R.drawable.ic_btn_data);
        add(BLUETOOTH, R.string.btn_name_bluetooth, R.drawable.ic_btn_bluetooth);
        add(GPS, R.string.btn_name_gps, R.drawable.ic_btn_gps);
        add(SYNC, R.string.btn_name_sync, R.drawable.ic_btn_sync);
        add(AIRPLANE, R.string.btn_name_airplane, R.drawable.ic_btn_airplane);
        add(BRIGHTNESS, R.string.btn_name_brightness, R.drawable.ic_btn_brightness);
        add(TIMEOUT, R.string.screen_timeout, R.drawable.ic_btn_timeout);
        add(SILENT, R.string.silent, R.drawable.ic_btn_silent);
        add(FLASHLIGHT, R.string.btn_name_flashlight, R.drawable.ic_btn_flashlight);
        add(VOLUME, R.string.volume, R.drawable.ic_btn_volume);
        add(REBOOT, R.string.btn_name_reboot, R.drawable.ic_btn_reboot);
        add(TETHERING, R.string.btn_name_tethering, R.drawable.ic_btn_tethering);
        add(WAKE_LOCK, R.string.btn_name_wake_lock, R.drawable.ic_btn_wake_lock);
        add(BATTERY, R.string.btn_name_battery, R.drawable.icon_battery_full);
    }

    /** The notification of each notification-bar widget, by widget id. */
    public static final SparseArray<Notification> notifications = new SparseArray<Notification>();

    /** Screen timeout while the timeout button keeps the screen on: never off. */
    private static final int LONG_TIMEOUT = Integer.MAX_VALUE;

    /**
     * Set by setFlashlight only when it finishes without an exception; isOn reports this field,
     * not the hardware.
     */
    private static boolean flashOn;
    /**
     * Held open while the torch runs through the camera path, and released at the start of the
     * next setFlashlight call.
     */
    private static Camera camera;
    /**
     * A new lock is made on each acquire in toggle; its isHeld gives the WAKE_LOCK state.
     */
    private static PowerManager.WakeLock wakeLock;

    private static void add(int id, int name, int icon) {
        NAMES[id] = name;
        ICONS[id] = icon;
    }

    public static boolean isButton(int id) {
        // The range test comes first so no out-of-range id indexes NAMES; id 14 is in range but
        // has a 0 entry, so it gives false.
        return id >= 0 && id < BUTTON_COUNT && NAMES[id] != 0;
    }

    public static String getButtonName(Context c, int id) {
        // No bounds or unused-slot check; loadWidget only passes ids that isButton accepts.
        return c.getString(NAMES[id]);
    }

    public static int getButtonIcon(int id) {
        return ICONS[id];
    }

    private static SharedPreferences prefs(Context c) {
        return PreferenceManager.getDefaultSharedPreferences(c);
    }

    /** Whether the setting the button stands for is on; buttons without a state are off. */
    public static boolean isOn(Context c, int id) {
        // Only the BRIGHTNESS case uses the resolver.
        ContentResolver cr = c.getContentResolver();
        switch (id) {
            case WIFI: return isWifiEnabled(c);
            case MOBILE_DATA: return isMobileDataEnabled(c);
            case BLUETOOTH: return isBluetoothEnabled(c);
            // Any mode but off counts as on, so battery-saving location mode lights the button
            // too.
            case GPS: return getGpsMode(c) != Settings.Secure.LOCATION_MODE_OFF;
            case SYNC: return ContentResolver.getMasterSyncAutomatically();
            case AIRPLANE: return isAirplaneModeOn(c);
            // A missing setting defaults to manual, which reads as off.
            case BRIGHTNESS: return Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
            case TIMEOUT: return isTimeoutOverridden(c);
            // Vibrate and silent both count as on.
            case SILENT: return audio(c).getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
            case FLASHLIGHT: return isFlashlightOn();
            case VOLUME: return audio(c).getStreamVolume(AudioManager.STREAM_RING) > 0;
            case TETHERING: return TetheringHelper.isTetheringOn();
            case WAKE_LOCK: return wakeLock != null && wakeLock.isHeld();
            // REBOOT, BATTERY and unused ids land here.
            default: return false;
        }
    }

    /** Switches the button's setting, or starts the screen the button opens. */
    public static void toggle(Context c, int id) {
        SharedPreferences sp = prefs(c);
        switch (id) {
            case WIFI:
                // Defaults to flipping Wi-Fi directly; with the preference cleared the system
                // Wi-Fi settings open instead.
                if (sp.getBoolean("toggle_wifi", true)) toggleWifi(c);
                else open(c, new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;
            case MOBILE_DATA: toggleMobileData(c); break;
            case BLUETOOTH:
                if (sp.getBoolean("toggle_bluetooth", true)) toggleBluetooth(c);
                else open(c, new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                break;
            case GPS:
                // Unlike Wi-Fi, Bluetooth and sync, GPS defaults to opening the location settings
                // rather than writing the mode.
                if (sp.getBoolean("toggle_gps", false)) toggleGps(c);
                else open(c, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                break;
            case SYNC:
                if (sp.getBoolean("toggle_sync", true)) toggleSync(c);
                else open(c, new Intent(Settings.ACTION_SYNC_SETTINGS));
                break;
            // Airplane mode has no preference and is always switched directly.
            case AIRPLANE: setAirplaneMode(c, !isAirplaneModeOn(c)); break;
            case BRIGHTNESS: open(c, new Intent(c, BrightnessActivity.class)); break;
            // Three cases: preference off opens the selector; an active override is undone;
            // otherwise the current timeout is saved and replaced.
            case TIMEOUT:
                if (!sp.getBoolean("toggle_timeout", false))
                    open(c, new Intent(c, TimeoutSelectorActivity.class));
                else if (isTimeoutOverridden(c)) restoreTimeout(c);
                else {
                    // The save must come before the write below, or it would store LONG_TIMEOUT;
                    // 30000 ms is used if no timeout is set, and the key's presence is what marks
                    // the override as on.
                    sp.edit().putInt("saved_timeout", Settings.System.getInt(c.getContentResolver(),
                            Settings.System.SCREEN_OFF_TIMEOUT, 30000)).commit();
                    Settings.System.putInt(c.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, LONG_TIMEOUT);
                }
                break;
            // "0" selects the three-way cycle when the preference is unset.
            case SILENT: toggleSilent(c, sp.getString("silent_btn", "0")); break;
            // Flips the tracked state, not a state read from the hardware.
            case FLASHLIGHT: setFlashlight(c, !flashOn); break;
            case VOLUME: open(c, new Intent(c, VolumeActivity.class)); break;
            case REBOOT: open(c, new Intent(c, RebootActivity.class)); break;
            case TETHERING: TetheringHelper.toggleTethering(); break;
            case WAKE_LOCK:
                // Releasing keeps the old object; the next tap replaces it with a newly created
                // lock instead of reusing it.
                if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
                else {
                    wakeLock = WidgetUtils.createWakeLock(c);
                    wakeLock.acquire();
                }
                break;
            default: break;
        }
    }

    private static void open(Context c, Intent intent) {
        // Starting an activity from a context that is not an Activity, such as a widget's
        // receiver, requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(intent);
    }

    private static AudioManager audio(Context c) {
        return (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
    }

    private static WifiManager wifi(Context c) {
        return (WifiManager) c.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static boolean isWifiEnabled(Context c) {
        return wifi(c).isWifiEnabled();
    }

    public static void toggleWifi(Context c) {
        // Reads the current state at call time and writes its inverse.
        wifi(c).setWifiEnabled(!isWifiEnabled(c));
    }

    public static boolean isBluetoothEnabled(Context c) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter gives null on a device without Bluetooth, which reads as off.
        return adapter != null && adapter.isEnabled();
    }

    public static void toggleBluetooth(Context c) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Without an adapter the toggle does nothing.
        if (adapter == null) return;
        if (adapter.isEnabled()) adapter.disable();
        else adapter.enable();
    }

    /** A Settings.Secure.LOCATION_MODE_* value. */
    public static int getGpsMode(Context c) {
        // A missing setting reads as off.
        return Settings.Secure.getInt(c.getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_OFF);
    }

    /** Off becomes sensors only (GPS); any other mode becomes off. */
    public static void toggleGps(Context c) {
        // A mode such as high accuracy goes to off, and the next toggle brings sensors only, not
        // the former mode.
        Settings.Secure.putInt(c.getContentResolver(), Settings.Secure.LOCATION_MODE,
                getGpsMode(c) == Settings.Secure.LOCATION_MODE_OFF
                        ? Settings.Secure.LOCATION_MODE_SENSORS_ONLY : Settings.Secure.LOCATION_MODE_OFF);
    }

    /** With "use_apn" mobile data is switched through the MMS APN, else through the radio. */
    public static boolean isMobileDataEnabled(Context c) {
        // "use_apn" defaults to false, so the radio state is read unless it is set.
        if (prefs(c).getBoolean("use_apn", false))
            return ApnSwitcher.isMmsApnEnabled(c);
        return NetworkToggle.isDataEnabled(c);
    }

    public static void toggleMobileData(Context c) {
        // The new state is the inverse of what isMobileDataEnabled reports, so under "use_apn" the
        // APN state decides the direction.
        NetworkToggle.updateDataState(c, !isMobileDataEnabled(c));
    }

    /** Switching sync on also asks for a sync of every account when "sync_now" is set. */
    private static void toggleSync(Context c) {
        // The new state is the inverse of the current master sync flag.
        boolean on = !ContentResolver.getMasterSyncAutomatically();
        ContentResolver.setMasterSyncAutomatically(on);
        if (on && prefs(c).getBoolean("sync_now", false)) {
            Bundle extras = new Bundle();
            extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
            // Null account and authority ask for every account and authority; SYNC_EXTRAS_MANUAL
            // marks the request as user-made.
            ContentResolver.requestSync(null, null, extras);
        }
    }

    public static boolean isAirplaneModeOn(Context c) {
        // A missing setting reads as off.
        return Settings.Global.getInt(c.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /** Whether airplane mode turns off only the phone radio (the radios it was last set with). */
    public static boolean isAirplaneRadioOnly(Context c) {
        // True only for exactly "cell"; "cell,bluetooth" gives false.
        return "cell".equals(Settings.Global.getString(c.getContentResolver(), Settings.Global.AIRPLANE_MODE_RADIOS));
    }

    /**
     * "airplane_radio" limits airplane mode to the phone radio; "airplane_wifi" leaves Wi-Fi out
     * of the radios it turns off.
     */
    public static void setAirplaneMode(Context c, boolean on) {
        ContentResolver cr = c.getContentResolver();
        if (on) {
            SharedPreferences sp = prefs(c);
            // "airplane_radio" wins over "airplane_wifi" when both are set.
            String radios = sp.getBoolean("airplane_radio", false) ? "cell"
                    : sp.getBoolean("airplane_wifi", false) ? "cell,bluetooth,nfc,wimax" : "cell,bluetooth,wifi,nfc,wimax";
            // The radio list is written only when turning on, so after turning off the last list
            // remains for isAirplaneRadioOnly to read.
            Settings.Global.putString(cr, Settings.Global.AIRPLANE_MODE_RADIOS, radios);
        }
        Settings.Global.putInt(cr, Settings.Global.AIRPLANE_MODE_ON, on ? 1 : 0);
        // Sent after the setting is written so listeners read the new value; "state" carries the
        // new mode.
        c.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", on));
    }

    public static boolean isFlashlightOn() {
        return flashOn;
    }

    /**
     * With "toggle_usecamera" the camera numbered by "device_type" is opened in torch mode;
     * otherwise the torch of the first camera is switched without opening it.
     */
    public static void setFlashlight(Context c, boolean on) {
        // Any exception is printed and flashOn keeps its old value.
        try {
            // Releasing first frees the camera before it is reopened, and is all the camera path
            // needs for turning off.
            if (camera != null) {
                camera.release();
                camera = null;
            }
            CameraManager cm = (CameraManager) c.getSystemService(Context.CAMERA_SERVICE);
            String[] ids = cm.getCameraIdList();
            // The first camera's torch is switched off on every call, so moving between the two
            // paths leaves no torch lit.
            if (ids.length > 0) cm.setTorchMode(ids[0], false);
            if (on) {
                if (prefs(c).getBoolean("toggle_usecamera", true)) {
                    // A "device_type" at or above the camera count falls back to camera 0; a
                    // non-numeric value throws NumberFormatException, which the catch below
                    // handles.
                    int type = Integer.parseInt(prefs(c).getString("device_type", "0"));
                    camera = Camera.open(type < Camera.getNumberOfCameras() ? type : 0);
                    Camera.Parameters p = camera.getParameters();
                    p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(p);
                    camera.startPreview();
                } else if (ids.length > 0) {
                    cm.setTorchMode(ids[0], true);
                }
            }
            flashOn = on;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isTimeoutOverridden(Context c) {
        // Presence of the key, not its value, marks the override.
        return prefs(c).contains("saved_timeout");
    }

    /** Puts back the screen timeout saved when the timeout button kept the screen on. */
    public static void restoreTimeout(Context c) {
        SharedPreferences sp = prefs(c);
        // 30000 ms is written if the saved key is gone; removing it afterwards makes
        // isTimeoutOverridden false.
        Settings.System.putInt(c.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, sp.getInt("saved_timeout", 30000));
        sp.edit().remove("saved_timeout").commit();
    }

    /**
     * "silent_btn": "0" cycles normal, vibrate, silent; "1" switches normal and vibrate; "2"
     * normal and silent. "mute_media" and "mute_alarm" mute those streams while not normal.
     */
    private static void toggleSilent(Context c, String mode) {
        AudioManager am = audio(c);
        int ringer = am.getRingerMode();
        int next;
        // Traced: mode "0" goes normal to vibrate, vibrate to silent, silent to normal; "1" goes
        // normal to vibrate and either other mode to normal; "2" goes normal to silent and either
        // other mode to normal. Any other mode string behaves like "1".
        if (ringer != AudioManager.RINGER_MODE_NORMAL && !(mode.equals("0") && ringer == AudioManager.RINGER_MODE_VIBRATE))
            next = AudioManager.RINGER_MODE_NORMAL;
        else if (mode.equals("2") || ringer == AudioManager.RINGER_MODE_VIBRATE)
            next = AudioManager.RINGER_MODE_SILENT;
        else
            next = AudioManager.RINGER_MODE_VIBRATE;
        am.setRingerMode(next);
        // Streams are unmuted on return to normal and muted otherwise; flags 0 shows no volume UI.
        int adjust = next == AudioManager.RINGER_MODE_NORMAL ? AudioManager.ADJUST_UNMUTE : AudioManager.ADJUST_MUTE;
        SharedPreferences sp = prefs(c);
        if (sp.getBoolean("mute_media", false))
            am.adjustStreamVolume(AudioManager.STREAM_MUSIC, adjust, 0);
        if (sp.getBoolean("mute_alarm", false))
            am.adjustStreamVolume(AudioManager.STREAM_ALARM, adjust, 0);
    }
}
