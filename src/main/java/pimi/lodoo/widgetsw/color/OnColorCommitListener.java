/*
 * Callback the picker calls once a press begun in its center circle is released there.
 */
package pimi.lodoo.widgetsw.color;

public interface OnColorCommitListener
{
	public void onColorCommit(int proposedColor);
}
