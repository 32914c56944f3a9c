package pimi.lodoo.widgetsw.task;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Ring volume as a percentage of the maximum; the values are whole numbers from 0 to 100.
 */
public class ActionVolumePreference extends ActionListPreference
{
	public ActionVolumePreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	final int getVolume()
	{
		return Integer.parseInt(getValue());
	}
}
