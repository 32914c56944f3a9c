/*
 * Cancel-button handler for the custom-menu dialog; it dismisses the dialog that MenuModifyPref
 * stored and does nothing when none was created.
 */
package pimi.lodoo.widgetsw.modify;

import android.content.DialogInterface;

final class MenuDismissListener implements DialogInterface.OnClickListener {
    final MenuModifyPref pref;

    MenuDismissListener(final MenuModifyPref pref) {
        this.pref = pref;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        if (pref.dialog != null)
            pref.dialog.dismiss();
    }
}
