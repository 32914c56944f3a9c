/*
 * Mirrors each picker color change into the hex text field as uppercase hex without a '#', so
 * 0xFF00FF00 becomes FF00FF00.
 */
package pimi.lodoo.widgetsw.color;

import android.widget.EditText;

final class BackHexTextUpdater implements OnColorChangeListener {
	final BackCustomPreference owner;
	// update hex text ui
	private final EditText hexText;
	
	BackHexTextUpdater(BackCustomPreference owner, EditText hexText) {
		this.owner = owner;
		this.hexText = hexText;
	}
	
	@Override
	public final void onColorChange(int color) {
		hexText.setText((Integer.toHexString(color)).toUpperCase());
	}
}
