package pimi.lodoo.widgetsw.color;

import android.content.Context;
import android.content.res.Resources;
import android.preference.PreferenceActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import pimi.lodoo.widgetsw.R;

/**
 * Backs the preset list dialog. A row's position is the color index that ColorSelectClickListener
 * stores, so the row order must match the cases in IndCustomPreference.refreshView.
 */
public final class IndColorAdapter extends BaseAdapter {
	/**
	 * Sized for exactly the ten preset colors.
	 */
	private final ArrayList items = new ArrayList(10);
	private final LayoutInflater inflater;

	  public IndColorAdapter(PreferenceActivity context) {

	      // Cache the LayoutInflate to avoid asking for a new one each time.
	      inflater = (LayoutInflater)context.getSystemService(
	          Context.LAYOUT_INFLATER_SERVICE);

	      // Indicator colors, in the order of their color index.
	      Resources res = context.getResources();
	      // Position is the stored index: pink 0, red 1, orange 2, yellow 3, default 4, green 5,
	      // light blue 6, blue 7, purple 8, gray 9. Reordering these rows changes what every saved
	      // index means.
	      items.add(new IndColorItem(this, res, R.string.color_pink, R.drawable.ind_pink_on_c));
	      items.add(new IndColorItem(this, res, R.string.color_red, R.drawable.ind_red_on_c));
	      items.add(new IndColorItem(this, res, R.string.color_orange, R.drawable.ind_orange_on_c));
	      items.add(new IndColorItem(this, res, R.string.color_yellow, R.drawable.ind_yellow_on_c));
	      items.add(new IndColorItem(this, res, R.string.color_default, R.drawable.ind_on_c));
	      items.add(new IndColorItem(this, res, R.string.color_green, R.drawable.ind_green_on_c));
	      items.add(new IndColorItem(this, res, R.string.color_lightblue, R.drawable.ind_lightblue_on_c));
	      items.add(new IndColorItem(this, res, R.string.color_blue, R.drawable.ind_blue_on_c));
	      items.add(new IndColorItem(this, res, R.string.color_purple, R.drawable.ind_purple_on_c));
	      items.add(new IndColorItem(this, res, R.string.color_gray, R.drawable.ind_gray_on_c));
	  }

	  /**
	   * The number of items in the list is determined by the number of colors
	   * in our list.
	   *
	   * @see android.widget.ListAdapter#getCount()
	   */
	  @Override
	  public int getCount() {
	      return items.size();
	  }

	  /**
	   * Returns the color item at the given position.
	   *
	   * @see android.widget.ListAdapter#getItem(int)
	   */
	  @Override
	  public Object getItem(int position) {
	      return items.get(position);
	  }

	  /**
	   * Use the list index as a unique id.
	   *
	   * @see android.widget.ListAdapter#getItemId(int)
	   */
	  @Override
	  public long getItemId(int position) {
	      // The list is fixed after construction, so the position stays a stable id.
	      return position;
	  }

	  /**
	   * Make a view to hold each row.
	   *
	   * @see android.widget.ListAdapter#getView(int, android.view.View,
	   *      android.view.ViewGroup)
	   */
	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) {
	      // When convertView is not null, we can reuse it directly, there is no need
	      // to reinflate it. We only inflate a new View when the convertView supplied
	      // by ListView is null.
		  IndColorItem entry = (IndColorItem) getItem(position);
	      if (convertView == null) {
	          convertView = inflater.inflate(R.layout.item_image, parent, false);
	      }

	      // Bind the data.
	      TextView txtView = (TextView) convertView.findViewById(R.id.pref_current_txt);
	      // The row's item is tagged onto its label, so handlers holding the view can reach it.
	      txtView.setTag(entry);
	      CharSequence label = entry.label;
	      txtView.setText(label);
	      ImageView imgView = (ImageView) convertView.findViewById(R.id.pref_current_img);
	      imgView.setImageDrawable(entry.icon);

	      return convertView;
	  }
}
