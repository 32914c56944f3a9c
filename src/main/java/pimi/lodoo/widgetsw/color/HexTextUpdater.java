/*
 * Mirrors each picker color change into the indicator dialog's hex title field as uppercase hex,
 * without a '#'.
 */
package pimi.lodoo.widgetsw.color;

import android.widget.EditText;

final class HexTextUpdater implements OnColorChangeListener {
	final IndCustomPreference owner;
	// update hex text ui
	private final EditText hexText;
	
	HexTextUpdater(IndCustomPreference owner, EditText hexText) {
		this.owner = owner;
		this.hexText = hexText;
	}
	
	@Override
	public final void onColorChange(int color) {
		hexText.setText((Integer.toHexString(color)).toUpperCase());
	}
}
