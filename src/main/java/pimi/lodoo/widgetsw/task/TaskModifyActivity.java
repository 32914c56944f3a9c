/*
 * Loads one task into a preference screen. The task row supplies the times, enabled flag, label
 * and repeat days, and each stored switch row fills and switches on the matching action
 * preference. Times are kept in int fields and shown through refreshTimes, and tapping the start
 * or end row opens a time picker whose listener is given this activity. Save and Cancel go to
 * listeners that are also given this activity.
 */
package pimi.lodoo.widgetsw.task;

import android.app.TimePickerDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.List;

import pimi.lodoo.widgetsw.MyApplication;
import pimi.lodoo.widgetsw.R;
import pimi.lodoo.widgetsw.TaskDatabase;

/**
 * Edits the task whose id comes in extra "task_id", or a new one for -1: times, days, label and
 * the actions, each used only while its switch is on. Nothing is written before Save.
 */
public class TaskModifyActivity extends PreferenceActivity
{
	TaskDatabase taskDatabase;
	int taskId;
	int startHour;
	int startMinute;
	int endHour;
	int endMinute;
	/**
	 * A new task starts enabled; an existing one takes its stored flag in onCreate.
	 */
	boolean enabled = true;
	EditTextPreference messageField;
	ActionRingtonePreference ringtonePref;
	ActionListPreference wifiPref;
	ActionListPreference bluetoothPref;
	ActionListPreference gpsPref;
	ActionListPreference mobileDataPref;
	ActionListPreference ringerModePref;
	ActionVolumePreference volumePref;
	RepeatPreference repeatPreference;
	private Preference startPref;
	private Preference endPref;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_modify);
		addPreferencesFromResource(R.xml.pref_task);
		this.taskDatabase = MyApplication.getInstance().getTaskDatabase();
		this.taskId = getIntent().getIntExtra("task_id", -1);

		this.startPref = findPreference("task_start");
		this.endPref = findPreference("task_end");
		this.repeatPreference = (RepeatPreference) findPreference("task_repeat");
		this.messageField = (EditTextPreference) findPreference("task_label");
		this.ringtonePref = (ActionRingtonePreference) findPreference("task_ringtone");
		this.wifiPref = (ActionListPreference) findPreference("task_wifi");
		this.bluetoothPref = (ActionListPreference) findPreference("task_bluetooth");
		this.gpsPref = (ActionListPreference) findPreference("task_gps");
		this.mobileDataPref = (ActionListPreference) findPreference("task_mobile_data");
		this.ringerModePref = (ActionListPreference) findPreference("task_ringer_mode");
		this.volumePref = (ActionVolumePreference) findPreference("task_volume");

		// When no row comes back, the times keep their 0 defaults, shown as midnight, and the
		// repeat days start empty.
		Cursor c = this.taskDatabase.getTask(this.taskId);
		if (c.moveToFirst())
		{
			TaskData task = new TaskData(c);
			this.startHour = task.startHour;
			this.startMinute = task.startMinute;
			this.endHour = task.endHour;
			this.endMinute = task.endMinute;
			this.enabled = task.enabled;
			// The summary is set here by hand, and later edits reach it through the change
			// listener set below.
			this.messageField.setText(task.label);
			this.messageField.setSummary(task.label);
			this.repeatPreference.setRepeatDays(task.repeatDays);
		}
		else
			this.repeatPreference.setRepeatDays(new RepeatDays(0));
		c.close();
		this.messageField.setOnPreferenceChangeListener(new SummaryChangeListener(this));

		// Index is the action type, as TaskReceiver reads it; 0 is the ringtone.
		ActionListPreference[] prefs = { null, this.wifiPref, this.bluetoothPref, this.gpsPref, this.mobileDataPref, this.volumePref, this.ringerModePref };
		// Actions with no stored switch row keep their switch off. For a stored row, param1
		// becomes the list value, so a row with switchid 4 puts its param1 into the mobile data
		// list and turns that switch on.
		List<TaskAction> actions = TaskBackup.getTaskActions(this.taskDatabase, this.taskId);
		for (int i = 0; i < actions.size(); i++)
		{
			TaskAction action = actions.get(i);
			if (action.type == 0)
			{
				this.ringtonePref.setRingtoneUri(action.value);
				this.ringtonePref.setActionEnabled(true);
			}
			else
			{
				prefs[action.type].setValue(action.value);
				prefs[action.type].setActionEnabled(true);
			}
		}
		// refreshTimes reads the hour and minute fields, so it has to run after the task row is
		// loaded.
		refreshTimes();

		findViewById(R.id.save).setOnClickListener(new SaveClickListener(this));
		findViewById(R.id.cancel).setOnClickListener(new CancelClickListener(this));
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen screen, Preference pref)
	{
		// The picker opens on the current field values in the device's 12- or 24-hour format, and
		// its set listener is given this activity.
		if (pref == this.startPref)
			new TimePickerDialog(this, new StartTimeSetListener(this), this.startHour, this.startMinute, DateFormat.is24HourFormat(this)).show();
		else if (pref == this.endPref)
			new TimePickerDialog(this, new EndTimeSetListener(this), this.endHour, this.endMinute, DateFormat.is24HourFormat(this)).show();
		return super.onPreferenceTreeClick(screen, pref);
	}

	final void refreshTimes()
	{
		this.startPref.setSummary(formatTime(this.startHour, this.startMinute));
		this.endPref.setSummary(formatTime(this.endHour, this.endMinute));
	}

	private String formatTime(int hour, int minute)
	{
		// Only the hour and minute are set, on today's date, so the result is just the time of day
		// in the user's format: 13:05 shows as "1:05 PM" in 12-hour format.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		return DateFormat.getTimeFormat(this).format(c.getTime());
	}
}
