/*
 * Dialog button handler that cancels the dialog currently held by the AboutDlg when the button is
 * pressed.
 */
package pimi.lodoo.widgetsw;

import android.content.DialogInterface;

final class AboutDlgCancelListener implements android.content.DialogInterface.OnClickListener {
    final AboutDlg dialog;

    AboutDlgCancelListener(AboutDlg dialog){
            this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The null check turns a press into a no-op when no dialog is held.
        if ( dialog.currentDialog != null )
            dialog.currentDialog.cancel();
    }
}
