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
	public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2)
	{
		// Runs on every progress change. The text comes from a string resource and does not
		// include the seek position.
		label.setText(owner.activity.getString(R.string.the_transparency_when_disabled) + ":");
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
