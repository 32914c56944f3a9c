/*
 * Finishes the volume activity when its dialog is cancelled, leaving every stream volume as it
 * was.
 */
package pimi.lodoo.widgetsw.volume;

import android.content.DialogInterface;

final class VolumeCancelListener implements DialogInterface.OnCancelListener {
	final VolumeActivity activity;

	VolumeCancelListener(VolumeActivity activity) {
		this.activity = activity;
	}

	public final void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
