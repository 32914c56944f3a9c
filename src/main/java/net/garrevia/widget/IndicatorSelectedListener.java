/*
 * Keeps the page-indicator dots in step with the gallery. On each selection it records the
 * position on the owner's gallery, paints the dot at position modulo count with the selected image
 * and paints every other dot among the first count with the plain image. Positions may run past
 * count because the modulo wraps them: position 7 with 3 dots marks dot 1.
 */
package net.garrevia.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import net.garrevia.main.AppUtils;

class IndicatorSelectedListener implements AdapterView.OnItemSelectedListener
{
    final AdView owner;
    private final int count;
    private final ImageView[] views;

    IndicatorSelectedListener(AdView adView, int count, ImageView[] views)
    {
        this.owner = adView;
        this.count = count;
        this.views = views;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        AdView.galleryOf(this.owner).currentPosition = position;
        for (int i = 0; i < this.count; i++)
        {
            this.views[(position % this.count)].setImageBitmap(AppUtils.loadAssetBitmap(AdView.getHostContext(this.owner), "garrevia_indicator_selected" + ".png"));
            if (position % this.count != i)
                this.views[i].setImageBitmap(AppUtils.loadAssetBitmap(AdView.getHostContext(this.owner), "garrevia_indicator_indicator" + ".png"));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
    }
}
