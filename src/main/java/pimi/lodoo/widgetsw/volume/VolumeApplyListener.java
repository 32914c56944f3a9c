/*
 * Writes the levels chosen on VolumeActivity's seek bars to their audio streams when the apply
 * button is pressed, then finishes the activity.
 */
package pimi.lodoo.widgetsw.volume;

import android.content.DialogInterface;
import android.media.AudioManager;

final class VolumeApplyListener implements DialogInterface.OnClickListener {
	final VolumeActivity activity;
	private final AudioManager audioManager;

	VolumeApplyListener(VolumeActivity activity, AudioManager audioManager) {
		this.activity = activity;
		this.audioManager = audioManager;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// Flag 0 changes the volume without showing the system volume panel or playing a sound.
		this.audioManager.setStreamVolume(AudioManager.STREAM_RING,
				activity.ringVolumeSeekBar.getProgress(), 0);
		this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
				activity.mediaVolumeSeekBar.getProgress(), 0);
		this.audioManager.setStreamVolume(AudioManager.STREAM_ALARM,
				activity.alarmVolumeSeekBar.getProgress(), 0);
		this.audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM,
				activity.systemVolumeSeekBar.getProgress(), 0);
		this.audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
				activity.voiceVolumeSeekBar.getProgress(), 0);
		// When linked, the notification stream is skipped; its level was copied from the ring bar
		// when the box was checked, and its bar is hidden.
		if (!activity.sameVolumeCheckBox.isChecked()) {
			this.audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION,
					activity.notificationVolumeSeekBar.getProgress(), 0);
		}
		activity.finish();
	}
}
