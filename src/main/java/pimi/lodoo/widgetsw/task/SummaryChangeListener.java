/*
 * Preference change handler that shows the new value as the preference's summary and accepts the
 * change by returning true. The new value must be a String, or the cast fails.
 */
package pimi.lodoo.widgetsw.task;

import android.preference.Preference;

final class SummaryChangeListener implements Preference.OnPreferenceChangeListener
{
	final TaskModifyActivity activity;

	SummaryChangeListener(TaskModifyActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue)
	{
		preference.setSummary((String) newValue);
		return true;
	}
}
