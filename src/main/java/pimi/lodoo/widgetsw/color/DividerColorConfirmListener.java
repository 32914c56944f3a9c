/*
 * Dialog button handler that reads the picker's color at the moment of the click and passes it,
 * with the owner, to DividerCustomPreference.applyColor.
 */
package pimi.lodoo.widgetsw.color;

import android.content.DialogInterface;

final class DividerColorConfirmListener implements DialogInterface.OnClickListener
{
	final DividerCustomPreference owner;
	private final ColorPickerView picker;
	
	DividerColorConfirmListener(DividerCustomPreference p_owner, ColorPickerView p_picker)
	{
		owner = p_owner;
		picker = p_picker;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1)
	{
		DividerCustomPreference.applyColor(owner, picker.getColor());
	}
}
