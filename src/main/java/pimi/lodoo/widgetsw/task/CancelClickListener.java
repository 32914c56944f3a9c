/*
 * Click handler that closes the task editing activity by finishing it, without running the save
 * path in SaveClickListener.
 */
package pimi.lodoo.widgetsw.task;

import android.view.View;

final class CancelClickListener implements View.OnClickListener
{
	final TaskModifyActivity activity;
		
	CancelClickListener(TaskModifyActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v)
	{
		this.activity.finish();
	}
}
