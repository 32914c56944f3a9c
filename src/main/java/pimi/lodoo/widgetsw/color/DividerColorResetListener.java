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
		// commit() writes synchronously, so the value is stored before the summary refresh and the
		// dismiss.
		PreferenceManager.getDefaultSharedPreferences(owner.activity).edit()
			.putInt("lastDividerColor", 100).commit();
		DividerCustomPreference.hideDivider(owner);
		owner.refreshSummary();
		owner.dialog.dismiss();
		owner.activity.updatePreview();
	}
}
