/*
 * Time picker callback that stores the chosen start hour and minute on the edit activity and asks
 * it to refresh its time display. SaveClickListener later compares these fields against the end
 * time.
 */
package pimi.lodoo.widgetsw.task;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

final class StartTimeSetListener implements TimePickerDialog.OnTimeSetListener
{
	final TaskModifyActivity activity;
	
	StartTimeSetListener(TaskModifyActivity activity)
	{
		this.activity = activity;
	}
	
    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute)
    {
		this.activity.startHour = hourOfDay;
		this.activity.startMinute = minute;
        this.activity.refreshTimes();
    }
}
