/*
 * Turns a choice in the reboot dialog into a call to RebootActivity.reboot with the matching
 * argument, then dismisses the dialog and finishes the activity.
 */
package pimi.lodoo.widgetsw.reboot;

import android.content.DialogInterface;

final class RebootClickListener implements DialogInterface.OnClickListener {

	final RebootActivity activity;

	RebootClickListener(final RebootActivity rebootActivity) {
		super();
		activity = rebootActivity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		try {
			// Items 0 to 3 pass "", "recovery", "bootloader" and "-p"; any other index calls no
			// reboot but still closes the dialog and activity.
			switch (which) {
			case 0:
				pimi.lodoo.widgetsw.reboot.RebootActivity.reboot(activity.getApplicationContext(), "");
				break;
			case 1:
				pimi.lodoo.widgetsw.reboot.RebootActivity.reboot(activity.getApplicationContext(), "recovery");
				break;
			case 2:
				pimi.lodoo.widgetsw.reboot.RebootActivity.reboot(activity.getApplicationContext(), "bootloader");
				break;
			case 3:
				pimi.lodoo.widgetsw.reboot.RebootActivity.reboot(activity.getApplicationContext(), "-p");
			}
			dialog.dismiss();
			activity.finish();
			return;
		} catch (final Exception exception) {
			exception.printStackTrace();
		}
	}

}
