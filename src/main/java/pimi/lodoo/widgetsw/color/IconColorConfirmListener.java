/*
 * Dialog button handler that passes the picker's current color, with the owner, to
 * IconCustomPreference.applyColor when clicked.
 */
package pimi.lodoo.widgetsw.color;

import android.content.DialogInterface;

final class IconColorConfirmListener implements DialogInterface.OnClickListener
{
	final IconCustomPreference owner;
	private final ColorPickerView picker;

	IconColorConfirmListener(IconCustomPreference p_owner, ColorPickerView p_picker)
	{
		owner = p_owner;
		picker = p_picker;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1)
	{
		IconCustomPreference.applyColor(owner, picker.getColor());
	}
}
