/*
 * Dialog button handler that closes the owning preference's dialog and applies nothing.
 */
package pimi.lodoo.widgetsw.color;

import android.content.DialogInterface;

final class IconCancelListener implements DialogInterface.OnClickListener
{
	final IconCustomPreference owner;

	IconCancelListener(IconCustomPreference p_owner)
	{
		owner = p_owner;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1)
	{
		owner.dialog.dismiss();
	}
}
