package net.garrevia.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import net.garrevia.main.AppUtils;
import net.garrevia.notify.model.InfoBundle;

/**
 * Text banner control a host layout embeds: fetches the banner list (AdTextBannerLoader) and shows
 * the "text" banners as marquee lines endlessly in an AutoScrollGallery2 with page indicators.
 */
public class AdTextView extends RelativeLayout {
	private Context context;
	private ArrayList<InfoBundle> banners;
	private AutoScrollGallery2 gallery;
	Handler handler = new AdTextHandler(this);

	public AdTextView(Context context) {
		this(context, null);
	}

	public AdTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		new Thread(new AdTextBannerLoader(this)).start();
	}

	static Context contextOf(AdTextView view) {
		return view.context;
	}

	static AutoScrollGallery2 galleryOf(AdTextView view) {
		return view.gallery;
	}

	static void setBanners(AdTextView view, ArrayList<InfoBundle> banners) {
		view.banners = banners;
	}

	static ArrayList<InfoBundle> parseBanners(AdTextView view, String json) {
		return AdView.parseBannerList(json, "text");
	}

	static void showBanners(AdTextView view) {
		if (view.banners == null || view.banners.size() == 0) {
			return;
		}
		int count = view.banners.size();
		view.removeAllViews();
		view.setBackgroundColor(0xFF333333);
		view.gallery = new AutoScrollGallery2(view.context);
		view.gallery.setId(10020);
		view.gallery.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				AppUtils.dpToPx(view.context, 40)));
		view.gallery.setAdapter(new AdTextAdapter(view, (Activity) view.context, view.banners));
		view.addView(view.gallery);

		ImageView[] indicators = AdView.addIndicators(view, count, Gravity.RIGHT | Gravity.BOTTOM, 3);
		// Start in the middle of the endless list, on the first banner; the indicators follow from the
		// first layout on.
		view.gallery.setSelection(Integer.MAX_VALUE / 2 / count * count);
		view.gallery.setOnItemSelectedListener(new AdTextIndicatorListener(view, count, indicators));
	}
}
