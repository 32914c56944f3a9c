/*
 * Save button handler for the task editor. It rejects a start time that is not strictly before the
 * end time, creates the task row if the task is new, and rewrites the task's actions from the
 * enabled preferences. It then writes the times, repeat days, enabled flag and message,
 * reschedules, and finishes the activity. All its input comes from fields of TaskModifyActivity.
 */
package pimi.lodoo.widgetsw.task;

import android.content.ContentValues;
import android.view.View;
import android.widget.Toast;

import pimi.lodoo.widgetsw.TaskDatabase;

final class SaveClickListener implements View.OnClickListener
{
	final TaskModifyActivity activity;
	
	SaveClickListener(TaskModifyActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		// Compares hour first, then minute: start 22:00 with end 01:00 is rejected, as is a start
		// equal to the end. The activity stays open so the times can be corrected.
		if (this.activity.startHour > this.activity.endHour || (this.activity.startHour == this.activity.endHour && this.activity.startMinute >= this.activity.endMinute))
		{
			Toast.makeText(this.activity, "Start time must be less than the End time.", Toast.LENGTH_LONG).show();
			return;
		}

		TaskDatabase db = this.activity.taskDatabase;
		// A new task gets its row only on Save.
		if (this.activity.taskId == -1)
			this.activity.taskId = db.insertTask(new ContentValues());

		// The action type numbers below match the cases TaskReceiver switches on: 0 ringtone, 1
		// Wi-Fi, 2 Bluetooth, 3 GPS, 4 mobile data, 5 volume, 6 ringer mode.
		db.deleteSwitches(this.activity.taskId);
		if (this.activity.ringtonePref.isActionEnabled())
			TaskBackup.addAction(db, this.activity.taskId, 0, this.activity.ringtonePref.getRingtoneUri(), "");
		if (this.activity.wifiPref.isActionEnabled())
			TaskBackup.addAction(db, this.activity.taskId, 1, this.activity.wifiPref.getValue(), "");
		if (this.activity.bluetoothPref.isActionEnabled())
			TaskBackup.addAction(db, this.activity.taskId, 2, this.activity.bluetoothPref.getValue(), "");
		if (this.activity.gpsPref.isActionEnabled())
			TaskBackup.addAction(db, this.activity.taskId, 3, this.activity.gpsPref.getValue(), "");
		if (this.activity.mobileDataPref.isActionEnabled())
			TaskBackup.addAction(db, this.activity.taskId, 4, this.activity.mobileDataPref.getValue(), "");
		if (this.activity.ringerModePref.isActionEnabled())
			TaskBackup.addAction(db, this.activity.taskId, 6, this.activity.ringerModePref.getValue(), "");
		if (this.activity.volumePref.isActionEnabled())
			TaskBackup.addAction(db, this.activity.taskId, 5, String.valueOf(this.activity.volumePref.getVolume()), "");

		// Updating the database with new time.
		RepeatDays days = this.activity.repeatPreference.getRepeatDays();
		// The capacity of 9 matches the nine values put below.
		ContentValues values = new ContentValues(9);
		long startTime = 0L;
		long endTime = 0L;
		// Absolute times are only stored for tasks without repeat days
		if (!days.isAnyDaySet())
		{
			// calculateTime is reached here only with an empty day set; with repeat days, both
			// starttime and endtime stay 0.
			startTime = TaskBackup.calculateTime(this.activity.startHour, this.activity.startMinute, days).getTimeInMillis();
			endTime = TaskBackup.calculateTime(this.activity.endHour, this.activity.endMinute, days).getTimeInMillis();
		}
		values.put("starthour", Integer.valueOf(this.activity.startHour));
		values.put("startminutes", Integer.valueOf(this.activity.startMinute));
		values.put("endhour", Integer.valueOf(this.activity.endHour));
		values.put("endminutes", Integer.valueOf(this.activity.endMinute));
		values.put("starttime", Long.valueOf(startTime));
		values.put("endtime", Long.valueOf(endTime));
		values.put("daysofweek", Integer.valueOf(days.getBits()));
		values.put("enabled", Integer.valueOf(this.activity.enabled ? 1 : 0));
		values.put("message", this.activity.messageField.getText());
		db.updateTask(this.activity.taskId, values);
		// Rescheduling follows the update, so the database already holds the new values when
		// scheduleNext is called.
		TaskBackup.scheduleNext(db);
		this.activity.finish();
	}
}
