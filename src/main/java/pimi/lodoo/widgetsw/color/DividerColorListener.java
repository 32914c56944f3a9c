/*
 * Forwards a color committed from the picker's center circle to the owning preference's setColor.
 */
package pimi.lodoo.widgetsw.color;

final class DividerColorListener implements OnColorCommitListener
{
	final DividerCustomPreference owner;
	
	DividerColorListener(DividerCustomPreference p_owner)
	{
		owner = p_owner;
	}
	
	@Override
	public void onColorCommit(int proposedColor)
	{
		owner.setColor(proposedColor);
	}
}
