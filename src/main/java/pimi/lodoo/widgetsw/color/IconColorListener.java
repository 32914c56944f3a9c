/*
 * Passes a color committed from the picker's center circle to the owner's setColor.
 */
package pimi.lodoo.widgetsw.color;

final class IconColorListener implements OnColorCommitListener
{
	final IconCustomPreference owner;
	
	IconColorListener(IconCustomPreference p_owner)
	{
		owner = p_owner;
	}
	
	@Override
	public void onColorCommit(int proposedColor)
	{
		owner.setColor(proposedColor);
	}
}
