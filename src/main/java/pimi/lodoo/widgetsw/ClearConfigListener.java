/*
 * Handles the neutral button of the load-configuration dialog. It deletes the configurations saved
 * under the "data" backup name and shows a toast only when the deletion reports success.
 */
package pimi.lodoo.widgetsw;

import android.content.DialogInterface;
import android.widget.Toast;

import pimi.lodoo.widgetsw.backup.SwitchProBackup;

final class ClearConfigListener implements DialogInterface.OnClickListener {
    final LoadConfigClickListener parent;

    ClearConfigListener(LoadConfigClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if(SwitchProBackup.deleteBackup("data")) {
            Toast.makeText(this.parent.activity, R.string.clear_conf_succ, Toast.LENGTH_SHORT).show();
        }

    }
}
