/*
 * Builds the detail screen in code, with no layout resource. A BackgroundLayout root holds a
 * column: a title, a scrolling body of screenshots and description, a divider, and a 48 dp
 * download bar. All content comes from the PushItem in the intent, which is kept with its title in
 * fields that the static getters expose to the package's listener classes.
 */
package net.garrevia.widget;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import net.garrevia.main.AppUtils;
import net.garrevia.notify.model.PushItem;

/**
 * An app's detail page, started with the PushItem as the Serializable extra "item": its name,
 * screenshots (DetailGallery), description and a download button.
 */
public class DetailActivity extends Activity {
	private PushItem appInfo;
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is called last.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The extra is required; without it appInfo is null and getTitle throws.
		appInfo = (PushItem) getIntent().getSerializableExtra("item");
		name = appInfo.getTitle();

		BackgroundLayout root = new BackgroundLayout(this);
		LinearLayout column = new LinearLayout(this);
		column.setOrientation(LinearLayout.VERTICAL);
		root.addView(column, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));

		DialogActivity.addTitle(this, column, name);

		ScrollView scroll = new ScrollView(this);
		LinearLayout body = new LinearLayout(this);
		body.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(body);
		// Height 0 with weight 1 gives the scroll view all the height left after the title,
		// divider and bar. This keeps the bar at the bottom while the body scrolls.
		column.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1f));

		DetailGallery gallery = new DetailGallery(this, this);
		// Converts 10 dp to pixels for the screen's density.
		gallery.setSpacing(AppUtils.dpToPx(this, 10));
		gallery.setAdapter(new DetailGalleryAdapter(this, this, appInfo.getImages()));
		body.addView(gallery, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		TextView description = new TextView(this);
		description.setText(appInfo.getDescription());
		description.setTextColor(Color.WHITE);
		description.setPadding(AppUtils.dpToPx(this, 10), AppUtils.dpToPx(this, 10), AppUtils.dpToPx(this, 10), 0);
		body.addView(description);

		// The height is 2 raw pixels, not dp, so the divider stays the same thickness at every
		// density.
		column.addView(new DividerLine(this), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 2));
		LinearLayout download = new LinearLayout(this);
		download.setGravity(Gravity.CENTER);
		download.setClickable(true);
		TextView downloadText = new TextView(this);
		downloadText.setText("Download");
		downloadText.setTextSize(18f);
		downloadText.setTextColor(Color.WHITE);
		download.addView(downloadText);
		// The touch listener runs before the view's own touch handling, which is what produces the
		// click; setClickable above lets the layout report clicks at all.
		download.setOnTouchListener(new DetailTouchListener(this, download, this));
		download.setOnClickListener(new DetailDownloadClickListener(this));
		column.addView(download, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				AppUtils.dpToPx(this, 48)));

		setContentView(root);
	}

	static PushItem getAppInfo(DetailActivity activity) {
		return activity.appInfo;
	}

	static String getName(DetailActivity activity) {
		return activity.name;
	}
}
