/*
 * Handles a tap in the preset indicator color list: the tapped position becomes both the
 * remembered last color and the preference's current color.
 */
package pimi.lodoo.widgetsw.color;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class ColorSelectClickListener implements DialogInterface.OnClickListener {
	final IndCustomPreference owner;
	
	ColorSelectClickListener(IndCustomPreference owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int choice) {
		// save last color
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(owner.activity);
		SharedPreferences.Editor editor = sp.edit();
		// The list position is the color index, because the adapter lists the colors in index
		// order.
		editor.putInt("lastIndColor", choice);
		editor.commit();
		// apply color
		owner.color = choice;
        	owner.dialog.dismiss();
        	owner.activity.updatePreview();
	}
}
