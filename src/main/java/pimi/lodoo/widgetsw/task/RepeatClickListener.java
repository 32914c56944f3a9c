/*
 * Multi-choice dialog handler that records each ticked or unticked item in the preference's
 * pending repeat days. The item index is used directly as the bit number, so item 0 is Monday in
 * RepeatDays' bit order.
 */
package pimi.lodoo.widgetsw.task;

import android.content.DialogInterface;

final class RepeatClickListener implements DialogInterface.OnMultiChoiceClickListener
{
	final RepeatPreference preference;
	
	RepeatClickListener(RepeatPreference pref)
	{
		this.preference = pref;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked)
	{
		this.preference.pendingDays.setBit(which, isChecked);
	}
}
