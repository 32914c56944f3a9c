/*
 * Closes the background color dialog held by its owner preference when the cancel button is
 * pressed.
 */
package pimi.lodoo.widgetsw.color;

import android.content.DialogInterface;

final class BackCancelClickListener implements DialogInterface.OnClickListener {
	final BackCustomPreference owner;
	
	BackCancelClickListener(BackCustomPreference owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.dialog.dismiss();
	}
}
