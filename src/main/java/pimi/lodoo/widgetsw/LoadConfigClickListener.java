/*
 * Opens a dialog that lists the configurations saved under the "data" backup name. When there are
 * entries, picking a row loads it and a neutral button clears them all. With none, a message is
 * shown instead. A cancel button is added in both cases.
 */
package pimi.lodoo.widgetsw;

import android.app.AlertDialog;
import android.view.View;

import java.util.List;

import pimi.lodoo.widgetsw.backup.SwitchProBackup;
import pimi.lodoo.widgetsw.backup.WidgetAdapter;
import pimi.lodoo.widgetsw.backup.WidgetInfo;

final class LoadConfigClickListener implements View.OnClickListener {
    final WidgetConfigBaseActivity activity;

    LoadConfigClickListener(WidgetConfigBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle(R.string.load_conf);
        List<WidgetInfo> backups = SwitchProBackup.importWidgets("data");
        WidgetAdapter adapter = new WidgetAdapter(this.activity, backups);
        if(backups.size() != 0) {
            // The row index the dialog reports is an index into this same adapter, which
            // LoadConfigItemListener uses to fetch the entry.
            builder.setAdapter(adapter, new LoadConfigItemListener(this, adapter));
            builder.setNeutralButton(R.string.clear_conf, new ClearConfigListener(this));
        } else {
            builder.setMessage(R.string.no_saved_conf);
        }

        builder.setNegativeButton(R.string.button_cancel, new CancelDialogListener(this));
        builder.create().show();
    }
}
