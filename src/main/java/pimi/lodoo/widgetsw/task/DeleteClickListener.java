/*
 * Dialog button handler that removes one task, identified by the id fixed at construction, through
 * TaskBackup.cancelTask. It then makes the main activity reload its list, so the deleted row
 * disappears.
 */
package pimi.lodoo.widgetsw.task;

import android.content.DialogInterface;

final class DeleteClickListener implements DialogInterface.OnClickListener
{
	final TaskMainActivity activity;
	
	private final int taskId;
	
	DeleteClickListener(TaskMainActivity activity, int taskId)
	{
		this.activity = activity;
		this.taskId = taskId;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		TaskBackup.cancelTask(this.activity.taskDatabase, this.taskId);
		this.activity.reloadTasks();
	}
}
