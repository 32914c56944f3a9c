/*
 * Feeds hex typed into the indicator dialog's title into the picker, passing the parsed color
 * through WidgetUtils.colorWithAlpha first; text that fails to parse is ignored.
 */
package pimi.lodoo.widgetsw.color;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import pimi.lodoo.widgetsw.WidgetUtils;

final class ValidatedHexWatcher implements TextWatcher {
	final IndCustomPreference owner;
	// validate hex input
	private final EditText hexText;
	private final ColorPickerView picker;
    	
	ValidatedHexWatcher(IndCustomPreference owner, EditText hexText, ColorPickerView picker) {
		this.owner = owner;
		this.hexText = hexText;
		this.picker = picker;
	}
	
	private void applyHexInput() {
		try {
			// Parsing runs on all three watcher callbacks; in beforeTextChanged the field still
			// holds the old text, so each edit parses both the old and the new value.
			int c = Color.parseColor("#" + hexText.getText().toString());
			c = WidgetUtils.colorWithAlpha(c, false);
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
