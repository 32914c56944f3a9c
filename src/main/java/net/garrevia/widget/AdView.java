package net.garrevia.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import net.garrevia.main.AppUtils;
import net.garrevia.notify.model.InfoBundle;

/**
 * Large banner control a host layout embeds: fetches the banner list (BannerFetcher), shows the
 * "big" banners endlessly in an AutoScrollGallery with page indicators over its bottom edge.
 */
public class AdView extends RelativeLayout {
	private Context context;
	private ArrayList<InfoBundle> banners;
	private AutoScrollGallery gallery;
	Handler handler = new AdMessageHandler(this);

	public AdView(Context context) {
		this(context, null);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		new Thread(new BannerFetcher(this)).start();
	}

	static Context getHostContext(AdView view) {
		return view.context;
	}

	static void setBanners(AdView view, ArrayList<InfoBundle> banners) {
		view.banners = banners;
	}

	static AutoScrollGallery galleryOf(AdView view) {
		return view.gallery;
	}

	/**
	 * Banner images are shown a third as high as the screen is wide.
	 */
	static int getImageHeight(AdView view) {
		return AppUtils.getScreenWidth(view.context) / 3;
	}

	static ArrayList<InfoBundle> parseBanners(AdView view, String json) {
		return parseBannerList(json, "big");
	}

	/**
	 * Reads the banners of one kind ("big", "small" or "text") from the banner response; null when
	 * the response cannot be read.
	 */
	static ArrayList<InfoBundle> parseBannerList(String json, String kind) {
		try {
			JSONObject data = new JSONObject(json).getJSONObject("data");
			JSONArray list = data.getJSONObject("result").getJSONArray(kind);
			ArrayList<InfoBundle> banners = new ArrayList<InfoBundle>();
			for (int i = 0; i < list.length(); i++) {
				JSONObject item = list.getJSONObject(i);
				InfoBundle banner = new InfoBundle();
				banner.setType(item.getString("type"));
				banner.setLink(item.getString("link").trim());
				banner.setImageUrl(data.getString("img_url") + item.getString("img").trim());
				banner.setName(item.getString("name"));
				banner.setDescription(item.getString("desc"));
				banners.add(banner);
			}
			return banners;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	static void showBanners(AdView view) {
		if (view.banners == null || view.banners.size() == 0) {
			return;
		}
		int count = view.banners.size();
		view.removeAllViews();
		view.gallery = new AutoScrollGallery(view.context);
		view.gallery.setId(10020);
		view.gallery.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				getImageHeight(view)));
		view.gallery.setAdapter(new AdGalleryAdapter(view, (Activity) view.context, view.banners));
		view.addView(view.gallery);

		ImageView[] indicators = addIndicators(view, count, Gravity.CENTER_HORIZONTAL, 5);
		// Start in the middle of the endless list, on the first banner; the indicators follow from the
		// first layout on.
		view.gallery.setSelection(Integer.MAX_VALUE / 2 / count * count);
		view.gallery.setOnItemSelectedListener(new IndicatorSelectedListener(view, count, indicators));
	}

	/**
	 * Adds a row of count page dots over the bottom edge of the gallery (id 10020) and returns them.
	 */
	static ImageView[] addIndicators(RelativeLayout view, int count, int gravity, int bottomPadding) {
		LinearLayout dots = new LinearLayout(view.getContext());
		dots.setGravity(gravity);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_BOTTOM, 10020);
		dots.setLayoutParams(params);
		ImageView[] indicators = new ImageView[count];
		for (int i = 0; i < count; i++) {
			indicators[i] = new ImageView(view.getContext());
			indicators[i].setPadding(3, 0, 3, bottomPadding);
			indicators[i].setImageBitmap(AppUtils.loadAssetBitmap(view.getContext(), "garrevia_indicator_indicator.png"));
			dots.addView(indicators[i]);
		}
		view.addView(dots);
		return indicators;
	}
}
