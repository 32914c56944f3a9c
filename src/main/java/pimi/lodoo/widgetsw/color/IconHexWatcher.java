package pimi.lodoo.widgetsw.color;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import pimi.lodoo.widgetsw.WidgetUtils;

final class IconHexWatcher implements TextWatcher
{
	final IconCustomPreference owner;
	private final EditText hexField;
	private final ColorPickerView picker;

	IconHexWatcher(IconCustomPreference p_owner, EditText p_hexField, ColorPickerView p_picker)
	{
		owner = p_owner;
		hexField = p_hexField;
		picker = p_picker;

	}

	private void applyHexInput()
	{
		try
		{
			// Partial or invalid text throws and is ignored, leaving the picker on its last color.
			// The parsed color passes through WidgetUtils.colorWithAlpha(color, false) before reaching
			// the picker.
			int color = Color.parseColor("#" + hexField.getText().toString());
			picker.setColor(WidgetUtils.colorWithAlpha(color, false));
		}
		catch (Exception ignore)
		{

		}
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		applyHexInput();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
		applyHexInput();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		applyHexInput();
	}
}
