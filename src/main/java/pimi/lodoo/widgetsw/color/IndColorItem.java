/*
 * Holds one row of the indicator color list, with its label string and its icon both resolved from
 * resources when the item is built.
 */
package pimi.lodoo.widgetsw.color;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class IndColorItem {
	final IndColorAdapter adapter;
	// label of the row in the list.
	public final CharSequence label;
	public final Drawable icon;

	public IndColorItem(IndColorAdapter adapter, Resources res, int txtId, int iconId) {
		this.adapter = adapter;
		this.label = res.getString(txtId);
		this.icon = iconId != -1 ? res.getDrawable(iconId) : null;
	}
    }
