/*
 * Closes the reboot screen when its dialog is cancelled, by finishing the activity passed in at
 * construction.
 */
package pimi.lodoo.widgetsw.reboot;

import android.content.DialogInterface;

final class RebootCancelListener implements DialogInterface.OnCancelListener {

	final RebootActivity activity;

	RebootCancelListener(final RebootActivity rebootActivity) {
		super();
		activity = rebootActivity;
	}

	@Override
	public final void onCancel(final DialogInterface dialog) {
		activity.finish();
	}

}
