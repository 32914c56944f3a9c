/*
 * Dialog button handler that dismisses the owning preference's dialog without applying any color.
 */
package pimi.lodoo.widgetsw.color;

import android.content.DialogInterface;

final class DividerColorCancelListener implements DialogInterface.OnClickListener
{
	final DividerCustomPreference owner;
	
	DividerColorCancelListener(DividerCustomPreference p_owner)
	{
		owner = p_owner;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1)
	{
		owner.dialog.dismiss();
	}
}
