/*
 * Handles the hide button of the indicator picker dialog by storing the value 100, which
 * refreshView shows as hidden, as both the last and the current color.
 */
package pimi.lodoo.widgetsw.color;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class HideColorListener implements DialogInterface.OnClickListener {
	final IndCustomPreference owner;
	
	HideColorListener(IndCustomPreference owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// save last color
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(owner.activity);
		SharedPreferences.Editor editor = sp.edit();
		// Saved as the fallback that loadColor reads for widgets that have no color of their own.
		editor.putInt("lastIndColor", 100);
		editor.commit();
		// apply color
		owner.color = 100;
        	owner.dialog.dismiss();
        	owner.activity.updatePreview();
	}
}
