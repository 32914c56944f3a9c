/*
 * Callback the picker calls with its current ARGB color during touch picking.
 */
package pimi.lodoo.widgetsw.color;

public interface OnColorChangeListener
{
	public void onColorChange(int newColor);
}
