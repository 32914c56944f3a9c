/*
 * Feeds an endless text banner strip. getCount reports Integer.MAX_VALUE, and each position shows
 * the description of the item at position modulo count. Each row is a single-line TextView made
 * once and then reused through the ItemViewHolder kept in its tag. Clicks go to an
 * ItemClickListener that holds the raw position.
 */
package net.garrevia.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import net.garrevia.image.ImageLoader;
import net.garrevia.notify.model.InfoBundle;

import java.util.ArrayList;

/**
 * Endless adapter showing the banner texts as marquee.
 */
class AdTextAdapter extends BaseAdapter {

	final AdTextView adView;
    private ImageLoader imageLoader;
    ArrayList<InfoBundle> items;
    Context context;
    /**
     * Fixed at construction from items.size(). When it is 0, rows get no text, styling or
     * listener.
     */
    int count = 0;

    public AdTextAdapter(AdTextView adTextView, Activity activity, ArrayList<InfoBundle> items) {
        adView = adTextView;
        context = activity;
        imageLoader = new ImageLoader(context);

        this.items = items;
        this.count = items.size();
    }

    public int getCount() {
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
        ItemViewHolder holder;

        if (convertView == null) {

            holder = new ItemViewHolder(this);
 
            // Ad title
            convertView = new TextView(context);
            holder.title = (TextView) convertView;
            Gallery.LayoutParams lp = new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT);
            holder.title.setLayoutParams(lp);
            holder.title.setGravity(Gravity.CENTER_VERTICAL);
            holder.title.setSingleLine(true);
            
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        
        // A TextView's marquee runs only while the view is selected, so both settings are applied
        // on every bind, including reused rows. This lets over-long descriptions scroll sideways.
        holder.title.setSelected(true);
        holder.title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        
        if (count != 0) {
        	holder.title.setText(this.items.get(position % count).getDescription());
        	holder.title.setTextSize(20.0F);
        	holder.title.setBackgroundColor(0x0);
        	holder.title.setTextColor(0xFFFFFFFF);
            
            // Set listener
        	holder.title.setOnClickListener(new ItemClickListener(this, position));
        }
        
        return convertView;
    }
}
