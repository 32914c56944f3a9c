/*
 * Stand-in for the outside analytics library (analytics.sdk.core.Analytics) that the bundled SDK
 * reports its events to. It records each event in the log and does nothing more.
 */
package analytics.sdk.core;

import android.content.Context;
import android.util.Log;

public final class Analytics {
    public static void onEvent(Context context, String eventId, String label, int count) {
        Log.i("Analytics", eventId + " " + label + " x" + count);
    }
}
