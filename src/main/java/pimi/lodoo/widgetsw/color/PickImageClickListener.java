/*
 * Handles the background source choice: the first entry opens a color dialog built by the owning
 * preference, and any other entry starts the gallery image picker.
 */
package pimi.lodoo.widgetsw.color;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

final class PickImageClickListener implements DialogInterface.OnClickListener {
	final BackCustomPreference owner;
	
	PickImageClickListener(BackCustomPreference owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			owner.dialog = BackCustomPreference.createColorDialog(owner); 
			owner.dialog.show();
		} else {
			// Request code 1 identifies this pick when the result comes back to the activity's
			// onActivityResult.
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// pick from gallery
			owner.activity.startActivityForResult(intent, 1);
		}
	}
}
