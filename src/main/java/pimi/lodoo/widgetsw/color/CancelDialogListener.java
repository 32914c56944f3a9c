/*
 * Dismisses the indicator color dialog stored on the owning preference when the cancel button is
 * pressed.
 */
package pimi.lodoo.widgetsw.color;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	final IndCustomPreference owner;
	
	CancelDialogListener(IndCustomPreference owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.dialog.dismiss();
	}
}
