/*
 * Shows a single-choice dialog of six screen-off timeouts with the currently stored one marked,
 * and hands the user's pick to TimeoutClickListener, which writes it back through
 * setScreenOffTimeout and finishes. onStart opens the dialog with id 0 and onPause dismisses it
 * and finishes, so the activity lives only while its dialog is in front.
 */
package pimi.lodoo.widgetsw.timeout;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.provider.Settings;

import pimi.lodoo.widgetsw.R;

public class TimeoutSelectorActivity extends Activity {
	public final void setScreenOffTimeout(int timeout) {
		// Writes the raw system setting in milliseconds, which needs permission to write system
		// settings.
		Settings.System.putInt(this.getContentResolver(), "screen_off_timeout",
				timeout);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected Dialog onCreateDialog(int id) {
		int selectedItem = 0;
		String[] timeouts = new String[] {
				getString(R.string.screen_timeout_15sec),
				getString(R.string.screen_timeout_30sec),
				getString(R.string.screen_timeout_1min),
				getString(R.string.screen_timeout_2min),
				getString(R.string.screen_timeout_10min),
				getString(R.string.screen_timeout_30min) };

		// Falls back to 30000 when the setting is absent, which preselects the 30-second item.
		int value = Settings.System.getInt(this.getContentResolver(),
				Settings.System.SCREEN_OFF_TIMEOUT, 30000);
		switch (value) {
		case 15000:
			selectedItem = 0;
			break;
		case 30000:
			selectedItem = 1;
			break;
		case 60000:
			selectedItem = 2;
			break;
		case 120000:
			selectedItem = 3;
			break;
		case 600000:
			selectedItem = 4;
			break;
		case 1800000:
			selectedItem = 5;
			break;
		// A stored value not in the list, such as 300000, gives -1, so no item is checked.
		default:
			selectedItem = -1;
			break;
		}

		// The id is not inspected; every requested dialog gets this same list.
		return new AlertDialog.Builder(this).setTitle(R.string.screen_timeout)
				.setOnCancelListener(new TimeoutCancelListener(this))
				.setSingleChoiceItems(timeouts, selectedItem,
						new TimeoutClickListener(this)).show();
	}

	protected void onPause() {
		super.onPause();
		// Uses the same id 0 that onStart passes to showDialog.
		dismissDialog(0);
		finish();
	}

	protected void onStart() {
		super.onStart();
		showDialog(0);
	}
}
