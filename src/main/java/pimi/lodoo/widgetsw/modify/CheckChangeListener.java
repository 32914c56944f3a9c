/*
 * Copies each checkbox toggle into its MenuEntry's checked flag, so MenuApplyListener later reads
 * the user's choices from the entries and not from the row views.
 */
package pimi.lodoo.widgetsw.modify;

import android.widget.CompoundButton;

final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final MenuAdapter adapter;
    private final MenuEntry item;

    CheckChangeListener(final MenuAdapter adapter, final MenuEntry item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        item.checked = isChecked;
    }
}
