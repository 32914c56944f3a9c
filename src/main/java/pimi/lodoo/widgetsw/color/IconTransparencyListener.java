package pimi.lodoo.widgetsw.color;

import android.widget.SeekBar;
import android.widget.TextView;

import pimi.lodoo.widgetsw.R;

final class IconTransparencyListener implements SeekBar.OnSeekBarChangeListener
{
	final IconCustomPreference owner;
	private final TextView label;

	IconTransparencyListener(IconCustomPreference p_owner, TextView p_label)
	{
		owner = p_owner;
		label = p_label;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// Runs on every progress change and shows the 0..255 position as a percentage, as the
		// background transparency does: 128 shows "50%".
		label.setText(owner.activity.getString(R.string.the_transparency_when_disabled) + ":" + progress * 100 / 255 + "%");
	}

	@Override
	public void onStartTrackingTouch(SeekBar arg0)
	{
	}

	@Override
	public void onStopTrackingTouch(SeekBar arg0)
	{
	}

}
