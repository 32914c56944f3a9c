/*
 * Time gates that keep millisecond timestamps in shared preferences. isRefreshDue and isShowDue
 * check and set in one call: they return true at most once per interval and record the current
 * time when they do, so a caller must act on a true result or lose it. The two "daytime" checks
 * only read that key.
 */
package net.garrevia.notify;

import android.content.Context;
import android.content.SharedPreferences;

import net.garrevia.util.AppConfig;
import net.garrevia.util.PrefsHelper;

public class TimeGate {

    public static void saveCurrentTime(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("pref_time", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("time", System.currentTimeMillis());
        // commit writes synchronously, so a following getSavedTime call sees the new value.
        editor.commit();
    }


    public static long getSavedTime(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("pref_time", Context.MODE_PRIVATE);
        // The default of 0 makes the first isRefreshDue call due, since the elapsed time then
        // equals the current epoch time.
        return sharedPreferences.getLong("time", 0);
    }


    public static boolean isRefreshDue(Context context) {
        boolean due = false;
        if (System.currentTimeMillis() - getSavedTime(context) > AppConfig.getRefreshInterval(context)) {
            saveCurrentTime(context);
            due = true;
        }
        return due;
    }

    public static boolean isShowDue(Context context) {
        boolean due = false;
        // 1000*60*60*24 is 86,400,000 ms, one day. A missing "showtime" key defaults to 0, so the
        // first call returns true.
        if (System.currentTimeMillis() - PrefsHelper.getLong(context, "showtime", 0) > 1000 * 60 * 60 * 24) {

            PrefsHelper.putLong(context, "showtime", System.currentTimeMillis());
            due = true;
        }
        return due;
    }

    public static boolean isTwoDaysPassed(Context context) {
        // Defaulting to the current time makes a missing "daytime" give a difference of about 0,
        // so the result is false. 1000*60*60*24*2 is 172,800,000 ms, which still fits in an int.
        return System.currentTimeMillis() - PrefsHelper.getLong(context, "daytime", System.currentTimeMillis()) > 1000 * 60 * 60 * 24 * 2;
    }

    public static boolean isTenMinutesPassed(Context context) {
        // 1000*60*10 is 600,000 ms. A missing key again yields false.
        return System.currentTimeMillis() - PrefsHelper.getLong(context, "daytime", System.currentTimeMillis()) > 1000 * 60 * 10;
    }

}
