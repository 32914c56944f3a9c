/*
 * Time picker callback that stores the chosen end hour and minute on the edit activity and asks it
 * to refresh its time display. SaveClickListener later reads these fields to check that start
 * comes before end.
 */
package pimi.lodoo.widgetsw.task;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

final class EndTimeSetListener implements TimePickerDialog.OnTimeSetListener
{
	final TaskModifyActivity activity;
	
	EndTimeSetListener(TaskModifyActivity activity)
	{
		this.activity = activity;
	}
	
    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute)
    {
        this.activity.endHour = hourOfDay;
        this.activity.endMinute = minute;
        this.activity.refreshTimes();
    }
}
