/*
 * Builds Recommend's paged grid from loader messages. Messages with what 0 or 1 carry response
 * text, and -1 takes the error-and-retry path. Empty text shows the error view. Text that
 * ListResponse cannot parse shows the error view and retries. A parsed response replaces the app
 * list, sets the title, splits the apps into pages of nine, and builds one three-column GridView
 * per page inside the ViewPager. It then adds a row of indicator dots and hides the loading and
 * error views. Each retry calls loadData(true) until the shared retry count passes 3.
 */
package net.garrevia.widget;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import net.garrevia.main.AppUtils;
import net.garrevia.notify.model.AppEntry;
import net.garrevia.notify.model.ListResponse;

import java.util.List;

class RecommendHandler extends Handler {
		final Recommend recommend;

		RecommendHandler(Recommend recommend) {
			this.recommend = recommend;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Cases 0 and 1 share one path.
			switch (msg.what) {
			case 0:
			case 1:
				// msg.obj must be non-null here, or equals throws. An empty string shows the error
				// view without counting a retry.
				if (msg.obj.equals("")) {
					Recommend.getLoadingView(recommend).setVisibility(View.GONE);
					Recommend.getErrorView(recommend).setVisibility(View.VISIBLE);
				} else {
					final ListResponse listResponse = ListResponse
							.parse((String) msg.obj);
					if (listResponse == null) {
						Recommend.getLoadingView(recommend).setVisibility(View.GONE);
						Recommend.getErrorView(recommend).setVisibility(View.VISIBLE);
						// After the increment, a count of 3 or less reloads. The fourth failure
						// stops reloading and leaves the error view shown.
						Recommend.setRetryCount(recommend,
								Recommend.getRetryCount(recommend) + 1);
						if (Recommend.getRetryCount(recommend) > 3) {
							return;
						} else {
							recommend.loadData(true);
						}
						return;
					}
					// The list held so far is cleared, then Recommend is pointed at the parsed
					// apps list.
					Recommend.getApps(recommend).clear();
					Recommend.setApps(recommend, listResponse.getData().getGroup().getApps());
					Recommend.getTitleView(recommend).setText(
							listResponse.getData().getGroup().getTitle());

					RelativeLayout.LayoutParams gridParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.FILL_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					
					// 每页9个应用，每页一个GridView
					List<List<AppEntry>> contentLists = Recommend
							.splitList(Recommend.getApps(recommend), 9);
					// For example, 20 apps split into pages of 9, 9 and 2, giving three GridViews
					// and, below, three dots.
					for (int i = 0; i < contentLists.size(); i++) {
						GridView gridView = new GridView(recommend);
						gridView.setNumColumns(3);
						gridView.setHorizontalSpacing(AppUtils.dpToPx(recommend, 10));
						if (AppUtils.getScreenWidth(recommend) < 480) {
							gridView.setVerticalSpacing(AppUtils.dpToPx(recommend, 0));
						} else {
							gridView.setVerticalSpacing(AppUtils.dpToPx(recommend, 10));
						}
						gridView.setPadding(AppUtils.dpToPx(recommend, 0), 0,
								AppUtils.dpToPx(recommend, 0), 0);
						gridView.setHorizontalScrollBarEnabled(false);
						gridView.setVerticalScrollBarEnabled(false);

						// All pages share the one gridParams object.
						gridView.setLayoutParams(gridParams);
						Recommend.getPageViews(recommend).add(gridView);
						// This field is overwritten on each pass, so it ends up holding the last
						// page's adapter.
						Recommend.setGridAdapter(recommend, new RecommendAdapter(recommend,
								recommend, contentLists.get(i)));
						gridView.setAdapter(Recommend.getGridAdapter(recommend));
					}
					Recommend.getViewPager(recommend).setPadding(
							AppUtils.dpToPx(recommend, 15),
							AppUtils.dpToPx(recommend, 0),
							AppUtils.dpToPx(recommend, 15),
							AppUtils.dpToPx(recommend, 15));
					Recommend.getViewPager(recommend)
							.setAdapter(new RecommendPagerAdapter(
									recommend, Recommend.getPageViews(recommend)));
					LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					RelativeLayout.LayoutParams dotLayoutParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.FILL_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					dotLayoutParams.setMargins(0, AppUtils.dpToPx(recommend, 10), 0, 0);
					// The dot row is placed below the sibling with id 10001 in the content layout,
					// and is itself given id 10050.
					dotLayoutParams.addRule(RelativeLayout.BELOW, 10001);
					LinearLayout dotLayout = new LinearLayout(recommend);
					dotLayout.setOrientation(LinearLayout.HORIZONTAL);
					dotLayout.setId(10050);
					dotLayout.setGravity(Gravity.CENTER_HORIZONTAL
							| Gravity.CENTER_VERTICAL);
					dotLayout.setLayoutParams(dotLayoutParams);
					// These margins are raw pixels, not dp.
					dotParams.setMargins(5, 0, 5, 5);
					ImageView[] points = new ImageView[contentLists.size()];
					for (int i = 0; i < contentLists.size(); i++) {
						points[i] = new ImageView(recommend);
						points[i].setLayoutParams(dotParams);
						points[i].setImageBitmap(AppUtils.loadAssetBitmap(
								recommend,
								"garrevia_indicator_indicator.png"));
						// The first dot starts selected because a ViewPager opens on page 0. Later
						// changes come from IndicatorPageListener.
						if (i == 0) {
							points[i].setImageBitmap(AppUtils.loadAssetBitmap(
									recommend,
									"garrevia_indicator_selected.png"));
						}
						dotLayout.addView(points[i]);
					}
					Recommend.getContentLayout(recommend).addView(dotLayout);

					// With a single page the dots are hidden, but INVISIBLE rather than GONE keeps
					// their space.
					if (contentLists.size() > 1) {
						dotLayout.setVisibility(LinearLayout.VISIBLE);
					} else {
						dotLayout.setVisibility(LinearLayout.INVISIBLE);
					}
					Recommend.getViewPager(recommend).setOnPageChangeListener(
							new IndicatorPageListener(this, points));

					Recommend.getLoadingView(recommend).setVisibility(View.GONE);
					Recommend.getErrorView(recommend).setVisibility(View.GONE);

				}
				break;
			// Same rule as a failed parse: reload while the incremented count is 3 or less.
			case -1:
				Recommend.getLoadingView(recommend).setVisibility(View.GONE);
				Recommend.getErrorView(recommend).setVisibility(View.VISIBLE);
				Recommend.setRetryCount(recommend,
						Recommend.getRetryCount(recommend) + 1);
				if (Recommend.getRetryCount(recommend) > 3) {
				} else {
					recommend.loadData(true);
				}
			}
		}
	}
