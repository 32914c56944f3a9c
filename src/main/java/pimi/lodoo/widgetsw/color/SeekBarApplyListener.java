package pimi.lodoo.widgetsw.color;

import android.content.DialogInterface;
import android.widget.SeekBar;

/**
 * Applies the seek bar progress as the owner's color when the button is pressed, refreshing the
 * preview.
 */
final class SeekBarApplyListener implements DialogInterface.OnClickListener {
	final BackCustomPreference owner;
	private final SeekBar seekBar;
	
	SeekBarApplyListener(final BackCustomPreference owner, SeekBar seekBar) {
		this.owner = owner;
		this.seekBar = seekBar;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		BackCustomPreference.applyColor(owner, seekBar.getProgress());
	}
}
