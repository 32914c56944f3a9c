/*
 * Cancel-button handler for the widget picker dialog in ConfigModifyPref; it dismisses that dialog
 * if one was created and otherwise does nothing.
 */
package pimi.lodoo.widgetsw.modify;

import android.content.DialogInterface;

final class PrefDismissListener implements DialogInterface.OnClickListener {
    final ConfigModifyPref pref;

    PrefDismissListener(final ConfigModifyPref pref) {
        this.pref = pref;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        if (pref.getDialog() != null)
            pref.getDialog().dismiss();
    }
}
