/*
 * Dialog button handler that imports the tasks, the "global" widget settings and the ignored list
 * through the backup helpers. It then shows a long toast with the outcome.
 */
package pimi.lodoo.widgetsw;

import android.content.DialogInterface;
import android.widget.Toast;

import pimi.lodoo.widgetsw.backup.SwitchProBackup;
import pimi.lodoo.widgetsw.task.TaskBackup;

final class RestoreClickListener implements android.content.DialogInterface.OnClickListener {
        final MainConfigActivity activity;

        RestoreClickListener(MainConfigActivity activity){
            this.activity = activity;
        }

        @Override
        public final void onClick(DialogInterface dialogInterface, int i) {
            boolean taskRest = TaskBackup.importTasks(activity.taskDatabase);
            boolean restSet = SwitchProBackup.importSettings(activity, "global");
            boolean restIgnored = SwitchProBackup.importIgnored(activity.taskDatabase);
            // Success is reported when any one of the three imports returned true. All three
            // imports still run, because each result is stored before the check.
            boolean backupOk = taskRest || restSet || restIgnored;
            int textId = backupOk ? R.string.restore_succ : R.string.restore_error;
            Toast toast = Toast.makeText(activity, textId, Toast.LENGTH_LONG);
            toast.show();
        }
}
