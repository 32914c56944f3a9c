package pimi.lodoo.widgetsw.color;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

final class DividerColorResetListener implements DialogInterface.OnClickListener
{
	final DividerCustomPreference owner;
	
	DividerColorResetListener(DividerCustomPreference p_owner)
	{
		owner = p_owner;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1)
	{
		// Like a picked colour, the hidden divider is stored only when the configuration is saved.
		DividerCustomPreference.hideDivider(owner);
		owner.refreshSummary();
		owner.dialog.dismiss();
		owner.activity.updatePreview();
	}
}
