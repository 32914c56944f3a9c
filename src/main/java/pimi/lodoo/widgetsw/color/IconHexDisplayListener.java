/*
 * Shows each picker color change in the hex field as uppercase hex without '#'; leading zeros are
 * dropped, so a low alpha gives fewer than eight digits.
 */
package pimi.lodoo.widgetsw.color;

import android.widget.EditText;

final class IconHexDisplayListener implements OnColorChangeListener
{
	final IconCustomPreference owner;
	private final EditText hexField;

	IconHexDisplayListener(IconCustomPreference p_owner, EditText p_hexField)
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
