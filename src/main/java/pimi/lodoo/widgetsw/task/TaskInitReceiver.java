/*
 * On any broadcast, sets up tasks in the app's task database; for the action
 * "android.intent.action.nothing", it restores tasks first.
 */
package pimi.lodoo.widgetsw.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pimi.lodoo.widgetsw.MyApplication;
import pimi.lodoo.widgetsw.TaskDatabase;

public class TaskInitReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, final Intent intent) {
		final TaskDatabase db = MyApplication.getInstance().getTaskDatabase();

		final String action = intent.getAction();
		// Nothing runs when the context has no content resolver.
		if (context.getContentResolver() != null) {
			if (action.equals("android.intent.action.nothing")) {
				TaskBackup.restoreTasks(db);
			}
			TaskBackup.initTasks(db);
		}

	}
}
