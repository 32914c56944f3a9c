/*
 * Holds a row's title view together with the adapter it belongs to.
 */
package net.garrevia.widget;

import android.widget.TextView;

class ItemViewHolder
{
    public TextView title;
    final AdTextAdapter adapter;

    ItemViewHolder(AdTextAdapter adapter)
    {
        this.adapter = adapter;
    }
}
