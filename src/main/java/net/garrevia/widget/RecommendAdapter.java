/*
 * Builds grid cells for one page of recommended apps. Each cell is a vertical layout with an icon
 * box, an optional hot badge laid over the icon, and a two-line white title. The views are built
 * in code once, kept in a ViewHolder stored as the view's tag, and rebound on each call to the
 * AppEntry at that position. The icon is fetched through Recommend's image loader, and the icon
 * box gets a click listener for that entry.
 */
package net.garrevia.widget;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.garrevia.main.AppUtils;
import net.garrevia.notify.model.AppEntry;

import java.util.List;

class RecommendAdapter extends ArrayAdapter<AppEntry> {
		final Recommend recommend;
		/**
		 * Activity used to create views and measure the screen. The handler passes the Recommend
		 * itself here as well.
		 */
		Activity activity;

		public RecommendAdapter(Recommend recommend, Activity activity,
				List<AppEntry> entries) {
			super(activity, 0, entries);
			this.recommend = recommend;
			this.activity = activity;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			ViewHolder holder;

			// A null convertView means there is no cell to recycle, so the whole view tree is
			// built and its parts are kept in the holder.
			if (view == null) {
				holder = new ViewHolder(this);
				view = holder.root = new LinearLayout(activity);
				holder.root.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				linearLayoutParams.gravity = Gravity.CENTER;
				holder.imageContainer = new RelativeLayout(activity);
				holder.imageContainer.setLayoutParams(linearLayoutParams);
				RelativeLayout.LayoutParams imageViewContentLayoutParams;
				// Icons are 60x60 dp on screens narrower than 480 px and 70x70 dp otherwise. The
				// hot badge is fixed at 35x35 dp.
				if(AppUtils
						.getScreenWidth(activity)<480){
					
					imageViewContentLayoutParams = new RelativeLayout.LayoutParams(
							AppUtils.dpToPx(activity, 60),
							AppUtils.dpToPx(activity, 60));
				}
				else{
					imageViewContentLayoutParams = new RelativeLayout.LayoutParams(
							AppUtils.dpToPx(activity, 70),
							AppUtils.dpToPx(activity, 70));
				}
				imageViewContentLayoutParams.setMargins(0, 0, 0, 0);
				RelativeLayout.LayoutParams imageViewHotLayoutParams = new RelativeLayout.LayoutParams(
						AppUtils.dpToPx(activity, 35),
						AppUtils.dpToPx(activity, 35));
				imageViewHotLayoutParams.setMargins(0, 0, 0, 0);
				holder.indicator = new ImageView(activity);
				holder.indicator.setLayoutParams(imageViewHotLayoutParams);
				holder.thumbnail = new ImageView(activity);
				holder.thumbnail.setLayoutParams(imageViewContentLayoutParams);
				holder.thumbnail.setId(12000);
				holder.imageContainer.addView(holder.thumbnail);
				// The badge is added after the icon, so it draws on top of it. With no layout
				// rules, both sit at the container's top-left corner.
				holder.imageContainer.addView(holder.indicator);
				holder.title = new TextView(activity);
				LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				textLayoutParams.setMargins(0,
						AppUtils.dpToPx(activity, 0), 0, 0);
				textLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
				holder.title.setLines(2);
				holder.title.setTextSize(18f);
				holder.title.setGravity(Gravity.CENTER_HORIZONTAL);
				holder.title.setTextColor(Color.WHITE);
				holder.title.setEllipsize(TextUtils.TruncateAt.END);
				// Placeholder text. Every bind below replaces it with the entry's name.
				holder.title.setText("loading...");
				holder.title.setLayoutParams(textLayoutParams);
				holder.root.addView(holder.imageContainer);
				holder.root.addView(holder.title);
				view.setTag(holder);
			} else
				holder = (ViewHolder) view.getTag();

			final AppEntry entry = getItem(i);
			// Only hot values 1 and 0 are handled. Any other value leaves the badge as the
			// recycled cell last had it.
			if (entry.getHot() == 1) {
				holder.indicator.setVisibility(ImageView.VISIBLE);
				holder.indicator.setImageBitmap(AppUtils.loadAssetBitmap(
						activity, "garrevia_hot.png"));
			} else if (entry.getHot() == 0)
				holder.indicator.setVisibility(ImageView.GONE);
			holder.title.setText(entry.getName());
			Recommend.getImageLoader(recommend).loadImage(entry.getIconUrl(),
					holder.thumbnail);
			// A fresh listener is attached on every bind, so a recycled cell opens the entry it
			// now shows rather than an earlier one.
			holder.imageContainer.setOnClickListener(new RecommendItemClickListener(this, entry));
			return view;
		}
	}
