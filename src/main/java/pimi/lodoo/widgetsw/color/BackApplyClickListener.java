package pimi.lodoo.widgetsw.color;

import android.content.DialogInterface;

final class BackApplyClickListener implements DialogInterface.OnClickListener {
	final BackCustomPreference owner;
	// custom color
	private final ColorPickerView picker;
	
	BackApplyClickListener(final BackCustomPreference owner, ColorPickerView picker) {
		this.owner = owner;
		this.picker = picker;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Applies the picker's current color when the positive button is pressed.
		BackCustomPreference.applyColor(owner, picker.getColor());
	}
}
