/*
 * Checkbox click handler that stores the checkbox's new checked state as the enabled flag of one
 * task, reaching the database through the adapter's activity.
 */
package pimi.lodoo.widgetsw.task;

import android.view.View;
import android.widget.CheckBox;

final class EnableToggleListener implements View.OnClickListener
{
	final TaskCursorAdapter adapter;
	
	private final TaskData task;
	
	EnableToggleListener(TaskCursorAdapter adapter, TaskData task)
	{
		this.adapter = adapter;
		this.task = task;
	}

	@Override
	public final void onClick(View view)
	{
		// By the time onClick runs the CheckBox has already flipped, so this is the new state; the
		// cast requires the listener to be attached only to a CheckBox.
		boolean isChecked = ((CheckBox) view).isChecked();
		TaskBackup.setTaskEnabled(this.adapter.activity.taskDatabase, this.task.id, isChecked);
	}
}
