/*
 * A ringtone picker that keeps both the chosen URI and its switch state in fields instead of
 * saving them. onSaveRingtone and onRestoreRingtone route the picker through ringtoneUri, which
 * the owner fills with setRingtoneUri and reads with getRingtoneUri.
 */
package pimi.lodoo.widgetsw.task;

import android.content.Context;
import android.net.Uri;
import android.preference.RingtonePreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import pimi.lodoo.widgetsw.R;

/**
 * Picks the ringtone a task sets, kept for the task rather than in the shared preferences; "" is
 * the system default. Its row holds the "use this action" switch.
 */
public class ActionRingtonePreference extends RingtonePreference implements CompoundButton.OnCheckedChangeListener
{
	private boolean actionEnabled;
	private String ringtoneUri = "";

	public ActionRingtonePreference(Context context, AttributeSet attrs)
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
		// notifyChanged makes the row bind again, so the switch shows the new state.
		notifyChanged();
	}

	final String getRingtoneUri()
	{
		return this.ringtoneUri;
	}

	final void setRingtoneUri(String uri)
	{
		this.ringtoneUri = uri;
	}

	@Override
	protected void onSaveRingtone(Uri uri)
	{
		// A null pick is stored as "", and onRestoreRingtone turns "" back into null, so the two
		// values round-trip.
		setRingtoneUri(uri != null ? uri.toString() : "");
	}

	@Override
	protected Uri onRestoreRingtone()
	{
		return this.ringtoneUri.length() == 0 ? null : Uri.parse(this.ringtoneUri);
	}

	@Override
	protected void onBindView(View view)
	{
		super.onBindView(view);
		CompoundButton button = (CompoundButton) view.findViewById(R.id.action_switch);
		// Cleared before setChecked so that binding does not fire a change callback, then attached
		// again for user taps.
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
