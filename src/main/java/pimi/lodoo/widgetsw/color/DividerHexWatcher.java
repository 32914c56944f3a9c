/*
 * Applies typed hex text to the picker: each text-change callback parses the whole field with '#'
 * prepended and sets the picker color if parsing succeeds.
 */
package pimi.lodoo.widgetsw.color;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

final class DividerHexWatcher implements TextWatcher
{
	final DividerCustomPreference owner;
	private final EditText hexField;
	private final ColorPickerView picker;
	
	DividerHexWatcher(DividerCustomPreference p_owner, EditText p_hexField, ColorPickerView p_picker)
	{
		owner = p_owner;
		hexField = p_hexField;
		picker = p_picker;
	}
	
	private void applyHexInput()
	{
		try
		{
			// Partial or invalid text throws and is ignored, so the picker keeps its last color;
			// the picker's change listener is not called here.
			int color = Color.parseColor("#" + hexField.getText().toString());
			picker.setColor(color);
		}
		catch (Exception ex)
		{
		}
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		applyHexInput();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after)
	{
		applyHexInput();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		applyHexInput();
	}
}
