/*
 * Feeds an endless image banner strip. getCount reports Integer.MAX_VALUE so the gallery never
 * reaches an end, and each position maps onto the real list as position modulo count. Each row is
 * a NoTouchScrollView that wraps one ImageView. A row is built once and then reused through the
 * AdSmallViewHolder kept in its tag. Every bind first shows the bundled default image and then
 * asks the ImageLoader for the banner's bitmap: a returned bitmap is set at once, otherwise
 * AdSmallImageCallback sets it later. Clicks go to an AdSmallClickListener that carries the raw
 * position.
 */
package net.garrevia.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ScrollView;

import net.garrevia.image.ImageLoader;
import net.garrevia.main.AppUtils;
import net.garrevia.notify.model.InfoBundle;

import java.util.ArrayList;

/**
 * Endless adapter showing the banner images.
 */
class AdSmallAdapter extends BaseAdapter {

    final AdSmallView adView;
    private ImageLoader imageLoader;
    ArrayList<InfoBundle> items;
    Context context;
    /**
     * Size of items, taken once in the constructor, so later changes to the list do not update it.
     * When it is 0, binds show only the default image and attach no click listener.
     */
    int count = 0;

    public AdSmallAdapter(AdSmallView adSmallView, Activity activity, ArrayList<InfoBundle> items) {
        adView = adSmallView;
        context = activity;
        imageLoader = new ImageLoader(context);

        this.items = items;
        this.count = items.size();
    }

    public int getCount() {
        // With 3 items, positions 0, 1, 2, 3, 4 show items 0, 1, 2, 0, 1, since position 4 gives 4
        // % 3 = 1.
        return Integer.MAX_VALUE;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    // Define the View
    public View getView(int position, View convertView, ViewGroup parent) {
        AdSmallViewHolder holder;

        if (convertView == null) {

            holder = new AdSmallViewHolder(this);

            // NoTouchScrollView Setup
            convertView = new NoTouchScrollView(this, context);
            holder.scrollView = (ScrollView) convertView;
            holder.scrollView.setFadingEdgeLength(0);
            holder.scrollView.setVerticalScrollBarEnabled(false);
            holder.scrollView.setHorizontalFadingEdgeEnabled(false);

            // Ads Image Setup
            holder.imageView = new ImageView(context);
            holder.imageView.setAdjustViewBounds(true);
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            Gallery.LayoutParams params = new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT,
                    Gallery.LayoutParams.WRAP_CONTENT);
            holder.scrollView.setLayoutParams(params);
            holder.imageView.setLayoutParams(params);

            holder.scrollView.addView(holder.imageView);

            convertView.setTag(holder);
        } else {
            holder = (AdSmallViewHolder) convertView.getTag();
        }

        // Reset on every bind so a reused row does not keep showing the previous banner while the
        // new one loads.
        holder.imageView.setImageBitmap(AppUtils.loadAssetBitmap(context,
                "garrevia_default.jpg"));
        
        if (count != 0) {
            Bitmap bitmap = this.imageLoader.loadBitmap(this.items.get(position % count).getImageUrl(),
                    holder.imageView, new AdSmallImageCallback(this));
            
            // Set image
            if (bitmap != null)
                holder.imageView.setImageBitmap(bitmap);

            // Set listener
            holder.imageView.setOnClickListener(new AdSmallClickListener(this, position));
        }
        
        return convertView;
    }
}
