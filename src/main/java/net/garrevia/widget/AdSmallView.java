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
 * Small banner control a host layout embeds: fetches the banner list (AdSmallBannerLoader) and
 * shows the "small" banners endlessly in a 50 dp high AutoScrollGallery2, each image scrolling
 * slowly down while selected, with page indicators on the right.
 */
public class AdSmallView extends RelativeLayout {
	private Context context;
	private ArrayList<InfoBundle> banners;
	private AutoScrollGallery2 gallery;
	Handler handler = new AdSmallHandler(this);

	public AdSmallView(Context context) {
		this(context, null);
	}

	public AdSmallView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		new Thread(new AdSmallBannerLoader(this)).start();
	}

	static Context contextOf(AdSmallView view) {
		return view.context;
	}

	static AutoScrollGallery2 galleryOf(AdSmallView view) {
		return view.gallery;
	}

	static void setBanners(AdSmallView view, ArrayList<InfoBundle> banners) {
		view.banners = banners;
	}

	static ArrayList<InfoBundle> parseBanners(AdSmallView view, String json) {
		return AdView.parseBannerList(json, "small");
	}

	static void showBanners(AdSmallView view) {
		if (view.banners == null || view.banners.size() == 0) {
			return;
		}
		int count = view.banners.size();
		view.removeAllViews();
		view.gallery = new AutoScrollGallery2(view.context);
		view.gallery.setId(10020);
		view.gallery.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				AppUtils.dpToPx(view.context, 50)));
		view.gallery.setAdapter(new AdSmallAdapter(view, (Activity) view.context, view.banners));
		view.addView(view.gallery);

		ImageView[] indicators = AdView.addIndicators(view, count, Gravity.RIGHT | Gravity.BOTTOM, 3);
		// Start in the middle of the endless list, on the first banner; the indicators follow from the
		// first layout on.
		view.gallery.setSelection(Integer.MAX_VALUE / 2 / count * count);
		view.gallery.setOnItemSelectedListener(new AdSmallIndicatorListener(view, count, indicators));
	}
}
