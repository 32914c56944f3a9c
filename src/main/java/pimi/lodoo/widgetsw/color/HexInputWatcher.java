/*
 * Feeds hex typed into the background dialog's field into the picker, ignoring text that does not
 * parse as a color.
 */
package pimi.lodoo.widgetsw.color;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

final class HexInputWatcher implements TextWatcher {
	final BackCustomPreference owner;
	// validate hex input
	private final EditText hexText;
	private final ColorPickerView picker;
    	
	HexInputWatcher(BackCustomPreference owner, EditText hexText, ColorPickerView picker) {
		this.owner = owner;
		this.hexText = hexText;
		this.picker = picker;
	}
	
	private void applyHexInput() {
		try {
			// parseColor accepts six or eight hex digits after the '#'; any other text, such as
			// partial input while typing, throws and is dropped, so the picker keeps its last
			// color.
			int c = Color.parseColor("#" + hexText.getText().toString());
			picker.setColor(c);
		} catch (Exception e) {}
	}
	
	@Override
	public final void afterTextChanged(Editable s) {
		applyHexInput();
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		applyHexInput();
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		applyHexInput();
	}
}
