/*
 * Builds a dimmed screen with a centred panel holding a title, a close button, a divider and a
 * content area where a ViewPager, a progress bar and an error text overlap. onCreate builds the
 * views and calls loadData, and RecommendHandler receives the answer to its request. The static
 * getters and setters are how that handler and the adapter and listeners reach this activity's
 * views, app list, installed-package map and retry count. splitList cuts the list into pages, and
 * refreshInstalledApps refills the package map from the package manager.
 */
package net.garrevia.widget;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.garrevia.image.ImageLoader;
import net.garrevia.main.AppUtils;
import net.garrevia.notify.model.AppEntry;
import net.garrevia.util.NetworkClient;

/**
 * The recommendation grid: loads the app list from the server and shows it in pages of nine
 * (RecommendHandler builds the pages); a failed load shows the error view and is retried up to
 * three times. A tap outside the panel or on its close button closes the screen.
 */
public class Recommend extends Activity {
	private RelativeLayout contentLayout;
	private TextView titleView;
	private View loadingView;
	private View errorView;
	private ViewPager viewPager;
	private ArrayList<AppEntry> apps = new ArrayList<AppEntry>();
	private List<View> pageViews = new ArrayList<View>();
	private RecommendAdapter gridAdapter;
	private ImageLoader imageLoader;
	private HashMap<String, Integer> installedApps = new HashMap<String, Integer>();
	private int retryCount = 0;
	private RecommendHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		imageLoader = new ImageLoader(this);
		handler = new RecommendHandler(this);

		RelativeLayout root = new RelativeLayout(this);
		root.setBackgroundColor(0x99000000);
		// A tap on the backdrop goes to RecommendClickListener, which is how a tap outside the
		// panel reaches the close path.
		root.setOnClickListener(new RecommendClickListener(this));

		BackgroundLayout panel = new BackgroundLayout(this);
		// Making the panel clickable makes it consume taps that land inside it but on no child, so
		// they never fall through to the backdrop's listener and close the screen.
		panel.setClickable(true);
		panel.setPadding(AppUtils.dpToPx(this, 10), AppUtils.dpToPx(this, 10), AppUtils.dpToPx(this, 10),
				AppUtils.dpToPx(this, 10));
		RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		panelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		panelParams.setMargins(AppUtils.dpToPx(this, 10), 0, AppUtils.dpToPx(this, 10), 0);
		root.addView(panel, panelParams);

		titleView = new TextView(this);
		// The ids 10010, 10011 and 10001 exist so that RelativeLayout BELOW rules can point at
		// views: the divider sits below the title, and the content area sits below the divider.
		titleView.setId(10010);
		titleView.setTextSize(20f);
		titleView.setTextColor(Color.WHITE);
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, AppUtils.dpToPx(this, 40));
		panel.addView(titleView, titleParams);

		TextView close = new TextView(this);
		close.setText("X");
		close.setTextSize(20f);
		close.setTextColor(Color.WHITE);
		close.setGravity(Gravity.CENTER);
		close.setOnClickListener(new RecommendCloseListener(this, this));
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(AppUtils.dpToPx(this, 40),
				AppUtils.dpToPx(this, 40));
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		panel.addView(close, closeParams);

		DividerLine divider = new DividerLine(this);
		divider.setId(10011);
		RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, 2);
		dividerParams.addRule(RelativeLayout.BELOW, 10010);
		panel.addView(divider, dividerParams);

		contentLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		contentParams.addRule(RelativeLayout.BELOW, 10011);
		panel.addView(contentLayout, contentParams);

		// Three rows of an icon and a two-line title.
		int icon = AppUtils.getScreenWidth(this) < 480 ? 60 : 70;
		viewPager = new ViewPager(this);
		viewPager.setId(10001);
		// The height is 3 × (icon + 60) dp. When AppUtils.getScreenWidth is under 480, icon is 60
		// and the pager is 360 dp tall; otherwise it is 70 and the pager is 390 dp.
		contentLayout.addView(viewPager, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				AppUtils.dpToPx(this, 3 * (icon + 60))));

		RelativeLayout.LayoutParams centered = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		centered.addRule(RelativeLayout.CENTER_IN_PARENT);
		loadingView = new ProgressBar(this);
		contentLayout.addView(loadingView, centered);
		TextView error = new TextView(this);
		error.setText("The list could not be loaded");
		error.setTextColor(Color.WHITE);
		error.setVisibility(View.GONE);
		errorView = error;
		// The error text gets its own params object built from the centred one instead of sharing
		// the loading view's instance.
		contentLayout.addView(errorView, new RelativeLayout.LayoutParams(centered));

		setContentView(root);
		// The first request is not a retry, so the spinner shows and the error text starts hidden.
		loadData(false);
	}

	/**
	 * Requests the app list; a first load shows the loading view, a retry leaves the views as they are.
	 */
	void loadData(boolean retry) {
		// On a retry the views are left as they are, so whatever state the handler last set stays
		// on screen while the next request runs.
		if (!retry) {
			loadingView.setVisibility(View.VISIBLE);
			errorView.setVisibility(View.GONE);
		}
		// This is the same endpoint and app_id query that PackService uses. The shared handler
		// receives the answer and tracks retries through getRetryCount and setRetryCount.
		NetworkClient.request("/apps/getAppList.html?app_id=" + AppUtils.getAppId(this), null, handler);
	}

	/**
	 * Hides the grid; with close the screen finishes too.
	 */
	void hide(boolean close) {
		// Hiding the decor view blanks the window at once. finish runs only when close is true, so
		// hide(false) leaves an invisible activity running.
		getWindow().getDecorView().setVisibility(View.GONE);
		if (close) {
			finish();
		}
	}

	/**
	 * Splits a list into chunks of size: 20 entries with size 9 give chunks of 9, 9 and 2, and an
	 * empty list gives no chunks. size must be positive, because with 0 the index never advances.
	 */
	static List<List<AppEntry>> splitList(List<AppEntry> list, int size) {
		List<List<AppEntry>> chunks = new ArrayList<List<AppEntry>>();
		for (int i = 0; i < list.size(); i += size) {
			// Each subList is copied into its own ArrayList, because a subList is a view of the
			// source list and stops being valid once the source is structurally changed.
			chunks.add(new ArrayList<AppEntry>(list.subList(i, Math.min(i + size, list.size()))));
		}
		return chunks;
	}

	static void refreshInstalledApps(Recommend recommend) {
		// The map is cleared first so that packages removed since the last call drop out; it maps
		// package name to versionCode.
		recommend.installedApps.clear();
		for (PackageInfo info : recommend.getPackageManager().getInstalledPackages(0)) {
			recommend.installedApps.put(info.packageName, info.versionCode);
		}
	}

	static HashMap<String, Integer> getInstalledApps(Recommend recommend) {
		return recommend.installedApps;
	}

	static View getLoadingView(Recommend recommend) {
		return recommend.loadingView;
	}

	static View getErrorView(Recommend recommend) {
		return recommend.errorView;
	}

	static int getRetryCount(Recommend recommend) {
		return recommend.retryCount;
	}

	static void setRetryCount(Recommend recommend, int count) {
		recommend.retryCount = count;
	}

	static ArrayList<AppEntry> getApps(Recommend recommend) {
		return recommend.apps;
	}

	static void setApps(Recommend recommend, ArrayList<AppEntry> apps) {
		recommend.apps = apps;
	}

	static TextView getTitleView(Recommend recommend) {
		return recommend.titleView;
	}

	static List<View> getPageViews(Recommend recommend) {
		return recommend.pageViews;
	}

	static RecommendAdapter getGridAdapter(Recommend recommend) {
		return recommend.gridAdapter;
	}

	static void setGridAdapter(Recommend recommend, RecommendAdapter adapter) {
		recommend.gridAdapter = adapter;
	}

	static ViewPager getViewPager(Recommend recommend) {
		return recommend.viewPager;
	}

	static RelativeLayout getContentLayout(Recommend recommend) {
		return recommend.contentLayout;
	}

	static ImageLoader getImageLoader(Recommend recommend) {
		return recommend.imageLoader;
	}
}
