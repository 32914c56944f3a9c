/*
 * A list preference whose row also holds a switch. The switch state lives only in actionEnabled,
 * which the owner fills with setActionEnabled and reads back with isActionEnabled; this class
 * never saves it.
 */
package pimi.lodoo.widgetsw.task;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import pimi.lodoo.widgetsw.R;

/**
 * A list of values for one action, with the "use this action" switch in its row.
 */
public class ActionListPreference extends ListPreference implements CompoundButton.OnCheckedChangeListener
{
	private boolean actionEnabled;

	public ActionListPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setWidgetLayoutResource(R.layout.pref_action_switch);
	}

	final boolean isActionEnabled()
	{
		return this.actionEnabled;
	}

	final void setActionEnabled(boolean enabled)
	{
		this.actionEnabled = enabled;
		notifyChanged();
	}

	@Override
	protected void onBindView(View view)
	{
		super.onBindView(view);
		CompoundButton button = (CompoundButton) view.findViewById(R.id.action_switch);
		// The listener is cleared before setChecked so that binding the row does not fire a change
		// callback, and it is attached again afterwards for user taps.
		button.setOnCheckedChangeListener(null);
		button.setChecked(this.actionEnabled);
		button.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked)
	{
		this.actionEnabled = isChecked;
	}
}
