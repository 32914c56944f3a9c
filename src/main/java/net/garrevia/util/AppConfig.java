package net.garrevia.util;

import android.content.Context;

public class AppConfig {

	/**
	 * Least time in milliseconds between two fetches of the push message.
	 */
	public static long getRefreshInterval(Context context) {
		return 1000 * 60 * 60 * 4;
	}
}
