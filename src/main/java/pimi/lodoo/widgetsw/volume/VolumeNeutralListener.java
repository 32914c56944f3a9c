/*
 * Finishes the volume activity from the dialog's cancel button without writing any seek bar level,
 * though a check box change is already saved.
 */
package pimi.lodoo.widgetsw.volume;

import android.content.DialogInterface;

final class VolumeNeutralListener implements DialogInterface.OnClickListener {
	final VolumeActivity activity;

	VolumeNeutralListener(VolumeActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
