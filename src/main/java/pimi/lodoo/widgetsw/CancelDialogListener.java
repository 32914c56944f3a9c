/*
 * Handles the cancel button of the load-configuration dialog by doing nothing, so pressing it only
 * closes the dialog.
 */
package pimi.lodoo.widgetsw;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final LoadConfigClickListener parent;

    CancelDialogListener(LoadConfigClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
