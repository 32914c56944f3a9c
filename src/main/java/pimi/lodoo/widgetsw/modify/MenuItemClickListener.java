/*
 * Row-tap handler for the custom-menu list with an empty onClick body; checked state changes only
 * through each row's checkbox listener.
 */
package pimi.lodoo.widgetsw.modify;

import android.content.DialogInterface;

final class MenuItemClickListener implements DialogInterface.OnClickListener {
    final MenuModifyPref pref;

    MenuItemClickListener(final MenuModifyPref pref) {
        this.pref = pref;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int i) {
    }
}
