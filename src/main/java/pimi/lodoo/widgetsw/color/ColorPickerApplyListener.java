/*
 * Applies the custom color picked in the indicator dialog: stores it on the preference, refreshes
 * its summary and preview, closes the dialog and updates the widget preview.
 */
package pimi.lodoo.widgetsw.color;

import android.content.DialogInterface;

final class ColorPickerApplyListener implements DialogInterface.OnClickListener {
	final IndCustomPreference owner;
	// custom color
	private final ColorPickerView picker;
	
	ColorPickerApplyListener(final IndCustomPreference owner, ColorPickerView picker) {
		this.owner = owner;
		this.picker = picker;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.color = picker.getColor();
		owner.refreshView();
        	owner.dialog.dismiss();
        	owner.activity.updatePreview();
	}
}
