package net.garrevia.util;

import android.content.Context;

/**
 * The SDK's own saved values (times of the last full-screen show and of the first start).
 */
public class PrefsHelper {

	public static long getLong(Context context, String key, long defValue) {
		return context.getSharedPreferences("garrevia", Context.MODE_PRIVATE).getLong(key, defValue);
	}

	public static void putLong(Context context, String key, long value) {
		context.getSharedPreferences("garrevia", Context.MODE_PRIVATE).edit().putLong(key, value).commit();
	}
}
