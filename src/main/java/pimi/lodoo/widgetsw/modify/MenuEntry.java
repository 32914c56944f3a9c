/*
 * One row of the custom-menu checklist: a provider number from 1 to 5, its label, and whether it
 * is checked.
 */
package pimi.lodoo.widgetsw.modify;

public final class MenuEntry {
    final MenuAdapter adapter;
    public int providerId;
    public String label;
    public boolean checked;

    public MenuEntry(final MenuAdapter adapter, final int providerId, final String label) {
        this.adapter = adapter;
        this.providerId = providerId;
        this.label = label;
    }

}
