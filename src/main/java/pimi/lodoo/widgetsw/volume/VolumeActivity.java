/*
 * Builds a volume dialog with one seek bar per audio stream, each scaled to that stream's maximum
 * and set to its current level, plus a check box tying notification volume to ring volume. Seek
 * bar levels reach the streams only when the apply button's listener reads them through the
 * package-visible fields; the cancel and neutral listeners just finish. The check box, by
 * contrast, writes its setting at once. Leaving the screen finishes the activity, and onDestroy
 * dismisses the dialog.
 */
package pimi.lodoo.widgetsw.volume;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import pimi.lodoo.widgetsw.R;

public class VolumeActivity extends Activity implements
		CompoundButton.OnCheckedChangeListener {
	/**
	 * Package-visible so VolumeApplyListener can read the chosen levels.
	 */
	SeekBar ringVolumeSeekBar;
	SeekBar systemVolumeSeekBar;
	SeekBar mediaVolumeSeekBar;
	SeekBar alarmVolumeSeekBar;
	SeekBar notificationVolumeSeekBar;

	SeekBar voiceVolumeSeekBar;
	/**
	 * System settings key for linking notification volume to ring volume, stored as 1 when linked
	 * and 0 otherwise.
	 */
	private static String sameVolumeKey = "notifications_use_ring_volume";
	private TextView notificationVolumeTitle;
	private AlertDialog dialog;
	/**
	 * Read by VolumeApplyListener to decide whether the notification stream is set.
	 */
	CheckBox sameVolumeCheckBox;

	/**
	 * Uses GONE rather than INVISIBLE, so the hidden controls take no space in the layout.
	 */
	private void updateNotificationVisibility(boolean visible) {
		this.notificationVolumeSeekBar.setVisibility(visible ? View.VISIBLE
				: View.GONE);
		this.notificationVolumeTitle.setVisibility(visible ? View.VISIBLE
				: View.GONE);
	}

	/**
	 * Unlike the seek bars, this change takes effect immediately, before apply is pressed.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		updateNotificationVisibility(!isChecked);
		Settings.System
				.putInt(this.getContentResolver(), sameVolumeKey,
						isChecked ? 1 : 0);

		// On linking, copies the ring bar's current position, not the applied ring volume, into
		// the notification stream: a ring bar at 5 sets notification to 5. Unchecking writes no
		// volume.
		if (isChecked) {
			AudioManager manager = (AudioManager) this
					.getSystemService(Context.AUDIO_SERVICE);
			manager.setStreamVolume(AudioManager.STREAM_NOTIFICATION,
					ringVolumeSeekBar.getProgress(), 0);
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(this.getString(R.string.volume));

		// Inflated without a parent because the dialog, not the activity, hosts this view.
		View parent = this.getLayoutInflater().inflate(
				R.layout.view_pref_ringervolume, null, false);
		builder.setView(parent);

		sameVolumeCheckBox = (CheckBox) parent
				.findViewById(R.id.same_notification_volume);
		notificationVolumeTitle = (TextView) parent
				.findViewById(R.id.notification_volume_title);
		notificationVolumeSeekBar = (SeekBar) parent
				.findViewById(R.id.notification_volume_seekbar);
		alarmVolumeSeekBar = (SeekBar) parent
				.findViewById(R.id.alarm_volume_seekbar);
		mediaVolumeSeekBar = (SeekBar) parent
				.findViewById(R.id.media_volume_seekbar);
		ringVolumeSeekBar = (SeekBar) parent
				.findViewById(R.id.ring_volume_seekbar);

		systemVolumeSeekBar = (SeekBar) parent
				.findViewById(R.id.system_volume_seekbar);
		voiceVolumeSeekBar = (SeekBar) parent
				.findViewById(R.id.voice_volume_seekbar);

		// A missing key reads as 0, so linking is off unless previously saved.
		boolean value = Settings.System.getInt(this.getContentResolver(),
				sameVolumeKey, 0) == 1;
		// Set before the listener is attached, so restoring the saved state neither rewrites the
		// setting nor changes notification volume.
		this.sameVolumeCheckBox.setChecked(value);
		this.updateNotificationVisibility(!value);
		this.sameVolumeCheckBox.setOnCheckedChangeListener(this);

		AudioManager manager = (AudioManager) this
				.getSystemService(Context.AUDIO_SERVICE);
		// setProgress clamps to the current max, so each bar's max is set before its progress.
		this.ringVolumeSeekBar.setMax(manager
				.getStreamMaxVolume(AudioManager.STREAM_RING));
		this.ringVolumeSeekBar.setProgress(manager
				.getStreamVolume(AudioManager.STREAM_RING));

		this.mediaVolumeSeekBar.setMax(manager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		this.mediaVolumeSeekBar.setProgress(manager
				.getStreamVolume(AudioManager.STREAM_MUSIC));

		this.alarmVolumeSeekBar.setMax(manager
				.getStreamMaxVolume(AudioManager.STREAM_ALARM));
		this.alarmVolumeSeekBar.setProgress(manager
				.getStreamVolume(AudioManager.STREAM_ALARM));

		this.systemVolumeSeekBar.setMax(manager
				.getStreamMaxVolume(AudioManager.STREAM_SYSTEM));
		this.systemVolumeSeekBar.setProgress(manager
				.getStreamVolume(AudioManager.STREAM_SYSTEM));

		this.voiceVolumeSeekBar.setMax(manager
				.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL));
		this.voiceVolumeSeekBar.setProgress(manager
				.getStreamVolume(AudioManager.STREAM_VOICE_CALL));

		this.notificationVolumeSeekBar
				.setMax(manager
						.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION));
		this.notificationVolumeSeekBar.setProgress(manager
				.getStreamVolume(AudioManager.STREAM_NOTIFICATION));

		// The apply listener gets the same AudioManager that supplied the levels.
		builder.setPositiveButton(this.getString(R.string.button_apply),
				new VolumeApplyListener(this, manager));
		builder.setNeutralButton(this.getString(R.string.button_cancel),
				new VolumeNeutralListener(this));
		builder.setOnCancelListener(new VolumeCancelListener(this));
		// Shown directly rather than through showDialog, and the reference is kept so onDestroy
		// can dismiss it.
		this.dialog = builder.show();
	}

	protected void onPause() {
		super.onPause();
		// Any interruption ends the activity, discarding levels not yet applied.
		this.finish();
	}

	protected void onDestroy() {
		super.onDestroy();
		// The dialog goes with the activity, however it was left.
		this.dialog.dismiss();
	}
}
