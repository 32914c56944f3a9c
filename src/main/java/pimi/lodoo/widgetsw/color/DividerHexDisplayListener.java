/*
 * Writes each picker color change into the hex field as uppercase ARGB hex without '#';
 * toHexString drops leading zeros, so an alpha below 0x10 gives fewer than eight digits.
 */
package pimi.lodoo.widgetsw.color;

import android.widget.EditText;

final class DividerHexDisplayListener implements OnColorChangeListener
{
	final DividerCustomPreference owner;
	private final EditText hexField;
	
	DividerHexDisplayListener(DividerCustomPreference p_owner, EditText p_hexField)
	{
		owner = p_owner;
		hexField = p_hexField;
	}
	
	@Override
	public void onColorChange(int newColor)
	{
		hexField.setText(Integer.toHexString(newColor).toUpperCase());
	}
}
