/*
 * Saves the screen-off timeout picked in the selector dialog, then closes the activity.
 */
package pimi.lodoo.widgetsw.timeout;

import android.content.DialogInterface;

final class TimeoutClickListener implements DialogInterface.OnClickListener {
	final TimeoutSelectorActivity activity;

	TimeoutClickListener(TimeoutSelectorActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// Maps the list position to milliseconds in the same order as the labels built in
		// onCreateDialog: position 2 gives 60000, one minute. Any other position writes nothing.
		switch (which) {
		case 0:
			activity.setScreenOffTimeout(15000);
			break;
		case 1:
			activity.setScreenOffTimeout(30000);
			break;
		case 2:
			activity.setScreenOffTimeout(60000);
			break;
		case 3:
			activity.setScreenOffTimeout(120000);
			break;
		case 4:
			activity.setScreenOffTimeout(600000);
			break;
		case 5:
			activity.setScreenOffTimeout(1800000);
			break;
		default:
			break;
		}
		// Runs for every position, so a single tap both saves and closes.
		activity.finish();
	}
}
