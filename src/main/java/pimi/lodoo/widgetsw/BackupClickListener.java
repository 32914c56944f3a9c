/*
 * Dialog button handler that exports the tasks, the "global" widget settings and the ignored list
 * through the backup helpers. It then reports the combined outcome in a long toast.
 */
package pimi.lodoo.widgetsw;

import android.content.DialogInterface;
import android.widget.Toast;

import pimi.lodoo.widgetsw.backup.SwitchProBackup;
import pimi.lodoo.widgetsw.task.TaskBackup;

final class BackupClickListener implements android.content.DialogInterface.OnClickListener {
    final MainConfigActivity activity;

    BackupClickListener(MainConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        boolean taskOk = TaskBackup.exportTasks(activity.taskDatabase);
        boolean widget = SwitchProBackup.exportSettings(activity, "global");
        boolean ignored = SwitchProBackup.exportIgnored(activity.taskDatabase);
        // All three exports run before this check, so one failure does not skip the others. The
        // success text appears only when every export returned true.
        boolean backupOk = taskOk && widget && ignored;
        int textId = backupOk ? R.string.backup_succ : R.string.backup_error;
        Toast toast = Toast.makeText(activity, textId, Toast.LENGTH_LONG);
        toast.show();
    }
}
