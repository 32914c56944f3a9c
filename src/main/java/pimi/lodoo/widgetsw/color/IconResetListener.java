/*
 * Reset button handler that sets the owning preference's color to the literal 100 and then asks
 * the owner's activity to refresh its preview.
 */
package pimi.lodoo.widgetsw.color;

import android.content.DialogInterface;

final class IconResetListener implements DialogInterface.OnClickListener
{
	final IconCustomPreference owner;

	IconResetListener(IconCustomPreference p_owner)
	{
		owner = p_owner;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1)
	{
		// The owner color is set before activity.updatePreview() runs.
		owner.setColor(100);
		owner.activity.updatePreview();
	}
}
