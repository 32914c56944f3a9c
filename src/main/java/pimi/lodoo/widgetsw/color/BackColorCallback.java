/*
 * Passes each color the picker commits straight to the owning background preference's setColor.
 */
package pimi.lodoo.widgetsw.color;

final class BackColorCallback implements OnColorCommitListener {
	final BackCustomPreference owner;
	
	BackColorCallback(BackCustomPreference owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onColorCommit(int color) {
		owner.setColor(color);
	}
}
