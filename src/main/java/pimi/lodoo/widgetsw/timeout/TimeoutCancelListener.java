/*
 * Closes the timeout selector activity when its dialog is cancelled, for example by the back key,
 * without changing the stored timeout.
 */
package pimi.lodoo.widgetsw.timeout;

import android.content.DialogInterface;

final class TimeoutCancelListener implements DialogInterface.OnCancelListener {
	final TimeoutSelectorActivity activity;

	TimeoutCancelListener(TimeoutSelectorActivity activity) {
		this.activity = activity;
	}

	public final void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
