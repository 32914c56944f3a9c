/*
 * Builds a full-screen pager for the app at PackService.randomIndex in PackService.response, so
 * both static fields must be set before this activity starts. The app's package and version code
 * go into the "garrevia_shown" preferences before any view is built. Each promotional image
 * becomes an ImageView page with a matching dot. ShowPageListener receives the dots, the icon
 * view, the dot row and the download button and switches between them as pages change. The pager
 * fills the screen, with the icon, button and dots stacked at its bottom and a close mark at the
 * top right.
 */
package net.garrevia.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.garrevia.image.ImageLoader;
import net.garrevia.main.AppUtils;
import net.garrevia.notify.model.AppEntry;
import net.garrevia.notify.model.ListResponse;

/**
 * The full-screen recommendation of the app PackService picked: a page per promotional image with
 * a dot each; the last page shows the app's icon and the download button instead of the dots.
 */
public class ShowActivity extends Activity {
	private ListResponse response;
	private int currentPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		response = PackService.response;
		currentPage = PackService.randomIndex;
		// get throws IndexOutOfBoundsException when randomIndex lies outside the list, and the
		// activity then fails to start.
		AppEntry app = response.getData().getGroup().getApps().get(currentPage);
		// Recorded so that PackService does not pick it again.
		getSharedPreferences("garrevia_shown", MODE_PRIVATE).edit().putString(app.getPackageName(), app.getVersionCode()).commit();

		ImageLoader imageLoader = new ImageLoader(this);
		List<View> pages = new ArrayList<View>();
		ImageView[] points = new ImageView[app.getImages().size()];
		LinearLayout dotLayout = new LinearLayout(this);
		for (int i = 0; i < points.length; i++) {
			ImageView page = new ImageView(this);
			page.setScaleType(ImageView.ScaleType.FIT_XY);
			// A non-null return is shown at once; on null the page is left blank here, and
			// ShowImageCallback is the callback handed to the loader.
			Bitmap bitmap = imageLoader.loadBitmap(app.getImages().get(i), page, new ShowImageCallback(this));
			if (bitmap != null)
				page.setImageBitmap(bitmap);
			pages.add(page);
			points[i] = new ImageView(this);
			// This padding is in raw pixels, not dp.
			points[i].setPadding(5, 5, 5, 5);
			dotLayout.addView(points[i]);
		}
		ImageView endView = new ImageView(this);
		imageLoader.loadImage(app.getIconUrl(), endView);
		ImageView endButtonView = new ImageView(this);
		endButtonView.setImageBitmap(AppUtils.loadAssetBitmap(this, "garrevia_download.png"));
		endButtonView.setContentDescription("Download");
		endButtonView.setOnClickListener(new ShowDownloadClickListener(this));

		ViewPager viewPager = new ViewPager(this);
		// pages holds only the image pages; the icon and the download button belong to the bottom
		// overlay, not to the adapter.
		viewPager.setAdapter(new ShowPagerAdapter(this, pages));
		ShowPageListener pageListener = new ShowPageListener(this, points, endView, dotLayout, endButtonView);
		viewPager.setOnPageChangeListener(pageListener);
		// ViewPager does not report its initial page to the listener, so this call by hand sets up
		// the dots and end views for the first page before any swipe.
		pageListener.onPageSelected(0);

		LinearLayout bottom = new LinearLayout(this);
		bottom.setOrientation(LinearLayout.VERTICAL);
		bottom.setGravity(Gravity.CENTER_HORIZONTAL);
		bottom.addView(endView);
		bottom.addView(endButtonView);
		bottom.addView(dotLayout);
		TextView close = new TextView(this);
		close.setText("\u00d7");
		close.setTextSize(28);
		close.setPadding(20, 0, 20, 0);
		close.setOnClickListener(new ShowCloseListener(this));

		RelativeLayout root = new RelativeLayout(this);
		root.addView(viewPager, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		root.addView(bottom, bottomParams);
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		root.addView(close, closeParams);
		setContentView(root);
	}

	static ListResponse getResponse(ShowActivity activity) {
		return activity.response;
	}

	// The index of the shown app in the list.
	static int getCurrentPage(ShowActivity activity) {
		return activity.currentPage;
	}
}
