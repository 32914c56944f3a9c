/*
 * List adapter that turns each task row of a cursor into an item view. newView inflates the item
 * layout and fills in the AM/PM label texts. bindView, run for each row as it is shown, reads the
 * row into a TaskData and sets the enabled checkbox, the clock's start and end times, the
 * repeat-day text and the label. TaskMainActivity supplies the inflater, the AM/PM strings and,
 * through the checkbox listener, the database.
 */
package pimi.lodoo.widgetsw.task;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.TextView;

import java.util.Calendar;

import pimi.lodoo.widgetsw.R;

final class TaskCursorAdapter extends CursorAdapter
{
	final TaskMainActivity activity;

	public TaskCursorAdapter(TaskMainActivity activity, Context context, Cursor cursor)
	{
		// false turns off automatic requery, so the list does not follow later database changes by
		// itself.
		super(context, cursor, false);
		this.activity = activity;
	}

	@Override
	public final void bindView(View view, Context context, Cursor cursor)
	{
		final TaskData task = new TaskData(cursor);
		final CheckBox enabledButton = (CheckBox) view.findViewById(R.id.alarmButton);
		enabledButton.setChecked(task.enabled);
		// A fresh listener is made on each bind because it must capture this row's task, and item
		// views are reused across rows.
		enabledButton.setOnClickListener(new EnableToggleListener(this, task));

		DigitalClock digitalClock = (DigitalClock) view.findViewById(R.id.digitalClock);
		// Only the hour and minute are set; the date and seconds stay those of the moment the
		// calendar was created.
		Calendar start = Calendar.getInstance();
		start.set(Calendar.HOUR_OF_DAY, task.startHour);
		start.set(Calendar.MINUTE, task.startMinute);
		Calendar end = Calendar.getInstance();
		end.set(Calendar.HOUR_OF_DAY, task.endHour);
		end.set(Calendar.MINUTE, task.endMinute);

		digitalClock.setCalendars(start, end);

		TextView daysOfWeekView = (TextView) digitalClock.findViewById(R.id.daysOfWeek);
		// tableFormat is false, so a task with no repeat days yields an empty string and the days
		// line is hidden.
		final String daysOfWeekStr = task.repeatDays.describe(this.activity, false);
		if (daysOfWeekStr != null && daysOfWeekStr.length() != 0)
		{
			daysOfWeekView.setText(daysOfWeekStr);
			daysOfWeekView.setVisibility(View.VISIBLE);
		}
		else
		{
			daysOfWeekView.setVisibility(View.GONE);
		}

		TextView labelView = (TextView) digitalClock.findViewById(R.id.label);
		if (task.label != null && task.label.length() != 0)
		{
			labelView.setText(task.label);
			labelView.setVisibility(View.VISIBLE);
		}
		else
		{
			labelView.setVisibility(View.GONE);
		}
	}

	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent)
	{
		// With attachToRoot false, the parent only supplies layout parameters, and the adapter's
		// list adds the view itself.
		View ret = this.activity.inflater.inflate(R.layout.item_task, parent, false);
		((TextView) ret.findViewById(R.id.am)).setText(this.activity.amText);
		((TextView) ret.findViewById(R.id.pm)).setText(this.activity.pmText);
		((TextView) ret.findViewById(R.id.am2)).setText(this.activity.amText);
		((TextView) ret.findViewById(R.id.pm2)).setText(this.activity.pmText);

		DigitalClock digitalClock = (DigitalClock) ret.findViewById(R.id.digitalClock);
		digitalClock.setContext(context);
		digitalClock.disableAutoUpdate();

		return ret;
	}
}
