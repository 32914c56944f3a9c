/*
 * Broadcast receiver that runs a task's actions when its alarm fires. The task arrives as a
 * marshalled Parcel, and its actions are read from the database. When task.type is 0, each
 * action's value is applied. For any other type the action is reversed: toggles go the opposite
 * way, ringtone and volume are set from value2, and the ringer goes back to normal. In the type 0
 * pass, ringtone and volume record the setting they replace through saveActionValue. Finally, a
 * type 1 task with no repeat days is disabled; every other task leads to scheduleNext.
 */
package pimi.lodoo.widgetsw.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Parcel;
import android.provider.Settings;

import java.util.List;

import pimi.lodoo.widgetsw.MyApplication;
import pimi.lodoo.widgetsw.SystemToggles;
import pimi.lodoo.widgetsw.TaskDatabase;

public class TaskReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		TaskDatabase db = MyApplication.getInstance().getTaskDatabase();

		// Get 'TaskData' object from intent
		TaskData task = null;
		// With no such extra, task stays null and the receiver does nothing.
		byte[] marshall = intent.getByteArrayExtra("intent.extra.alarm_raw");
		if (marshall != null)
		{
			Parcel parcel = Parcel.obtain();
			parcel.unmarshall(marshall, 0, marshall.length);
			// unmarshall leaves the read position at the end, so it must be rewound before the
			// creator reads the fields.
			parcel.setDataPosition(0);
			task = TaskData.CREATOR.createFromParcel(parcel);
			parcel.recycle();
		}

		if (task != null)
		{
			long now = System.currentTimeMillis();
			// Actions are loaded fresh by task id, while the task's own fields come from the
			// intent.
			List<TaskAction> actions = TaskBackup.getTaskActions(db, task.id);
			for (int i = 0; i < actions.size(); i++)
			{
				TaskAction action = actions.get(i);

				switch (action.type)
				{
				case 0: // Ring tones
					Uri defaultUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
					Uri uri = null;
					if (task.type == 0)
					{
						// 30 * 60 * 1000 = 1,800,000 ms, so a ringtone change more than 30 minutes
						// late is dropped; the other actions and the rescheduling below still run.
						if ((task.startMillis + (30 * 60 * 1000)) < now)
							break;
						// An empty or missing value leaves uri null, so the system default
						// ringtone URI is set below.
						if (action.value == null || action.value.length() == 0)
							uri = null;
						else
							uri = Uri.parse(action.value);

						// Records the current default ringtone, or an empty string if there is
						// none, alongside the action value before it is replaced.
						TaskBackup.saveActionValue(db, action.taskId, action.type, action.value, defaultUri != null ? defaultUri.toString() : "");
					}
					else
					{
						if ((task.endMillis + (30 * 60 * 1000)) < now)
							break;
						if (action.value2 == null || action.value2.length() == 0)
							uri = null;
						else
							uri = Uri.parse(action.value2);
					}

					if (uri == null)
						uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
					RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
					break;

				case 1: // Wifi
					boolean wifiEnabled = SystemToggles.isWifiEnabled(context);
					if (task.type == 0)
					{
						// Toggles only when the state differs, with "0" meaning off and "1" on:
						// value "1" with Wi-Fi off toggles it on, and value "1" with Wi-Fi already
						// on does nothing.
						if ((action.value.equals("0") && wifiEnabled) || (action.value.equals("1") && !wifiEnabled))
							SystemToggles.toggleWifi(context);
					}
					else
					{
						// In the reverse pass the conditions are inverted, so value "1" turns
						// Wi-Fi back off if it is on.
						if ((action.value.equals("0") && !wifiEnabled) || (action.value.equals("1") && wifiEnabled))
							SystemToggles.toggleWifi(context);
					}
					break;

				case 2: // Bluetooth
					boolean bluetoothEnabled = SystemToggles.isBluetoothEnabled(context);
					if (task.type == 0)
					{
						// Follows the same rules as Wi-Fi.
						if ((action.value.equals("0") && bluetoothEnabled) || (action.value.equals("1") && !bluetoothEnabled))
							SystemToggles.toggleBluetooth(context);
					}
					else
					{
						if ((action.value.equals("0") && !bluetoothEnabled) || (action.value.equals("1") && bluetoothEnabled))
							SystemToggles.toggleBluetooth(context);
					}
					break;

				case 3: // GPS
					int gpsMode = SystemToggles.getGpsMode(context);
					if (task.type == 0)
					{
						// Only two location modes count: "0" toggles from sensors-only, and "1"
						// toggles from off. In any other mode, such as high accuracy, nothing
						// changes.
						if ((action.value.equals("0") && gpsMode == Settings.Secure.LOCATION_MODE_SENSORS_ONLY) || (action.value.equals("1") && gpsMode == Settings.Secure.LOCATION_MODE_OFF))
							SystemToggles.toggleGps(context);
					}
					else
					{
						if ((action.value.equals("0") && gpsMode == Settings.Secure.LOCATION_MODE_OFF) || (action.value.equals("1") && gpsMode == Settings.Secure.LOCATION_MODE_SENSORS_ONLY))
							SystemToggles.toggleGps(context);
					}
					break;

				case 4: // Mobile Data
					boolean mdataEnabled = SystemToggles.isMobileDataEnabled(context);
					if (task.type == 0)
					{
						if ((action.value.equals("0") && mdataEnabled) || (action.value.equals("1") && !mdataEnabled))
							SystemToggles.toggleMobileData(context);
					}
					else
					{
						if ((action.value.equals("0") && !mdataEnabled) || (action.value.equals("1") && mdataEnabled))
							SystemToggles.toggleMobileData(context);
					}
					break;

				case 5: // Mobile Volume
					AudioManager aManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
					int max = aManager.getStreamMaxVolume(AudioManager.STREAM_RING);
					if (task.type == 0)
					{
						// Read before the change, so the saved value is the level in effect before
						// this task.
						int prev = aManager.getStreamVolume(AudioManager.STREAM_RING);
						float percent = Float.parseFloat(action.value);
						// The percentage is taken of the ring stream maximum and truncated: 50
						// with a maximum of 7 gives (int) 3.5 = 3.
						int index = (int)(max * (percent / 100f));
						aManager.setStreamVolume(AudioManager.STREAM_RING, index, AudioManager.FLAG_SHOW_UI);

						TaskBackup.saveActionValue(db, action.taskId, action.type, action.value, String.valueOf(prev));
					}
					else
					{
						// value2 is used as a raw volume index, not a percentage.
						aManager.setStreamVolume(AudioManager.STREAM_RING, Integer.parseInt(action.value2), AudioManager.FLAG_SHOW_UI);
					}
					break;

				case 6: // Ring mode
					AudioManager amanager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
					if (task.type == 0)
					{
						// Changes the ringer only while the audio mode is MODE_NORMAL, meaning no
						// call or ringing; "0" means silent and "1" means vibrate.
						if (action.value.equals("0") && amanager.getMode() == AudioManager.MODE_NORMAL)
							amanager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
						else if (action.value.equals("1") && amanager.getMode() == AudioManager.MODE_NORMAL)
							amanager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
					}
					else
					{
						// The reverse pass restores normal ringing whatever the action value.
						amanager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
					}
					break;
				}
			}

			// A one-off task is done after its type 1 run, so it is disabled and the method
			// returns before scheduleNext.
			if (!task.repeatDays.isAnyDaySet() && task.type == 1)
			{
				TaskBackup.setTaskEnabled(db, task.id, false);
				return;
			}
			TaskBackup.scheduleNext(db);
		}
	}
}
