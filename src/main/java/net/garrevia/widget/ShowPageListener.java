/*
 * Updates ShowActivity's page decorations as the user swipes. The selected page's dot turns green
 * and the others orange. The last page swaps the dot row for an end view and an end button, and
 * any other page restores the dots and hides both end views.
 */
package net.garrevia.widget;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.garrevia.main.AppUtils;

class ShowPageListener implements ViewPager.OnPageChangeListener {
		final ShowActivity activity;
		private final ImageView[] points;
		private final ImageView endView;
		private final LinearLayout dotLayout;
		private final ImageView endButtonView;

		ShowPageListener(ShowActivity activity, ImageView[] points,
				ImageView endView, LinearLayout dotLayout,
				ImageView endButtonView) {
			this.activity = activity;
			this.points = points;
			this.endView = endView;
			this.dotLayout = dotLayout;
			this.endButtonView = endButtonView;
		}

		@Override
		public void onPageScrolled(int position, float offset, int offsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			for (int index = 0; index < points.length; index++) {
				if (position == index)
					points[index].setImageBitmap(AppUtils.loadAssetBitmap(
							activity, "garrevia_green.png"));
				else
					points[index]
							.setImageBitmap(AppUtils.loadAssetBitmap(activity,
									"garrevia_orange.png"));
			}
			// The last page is judged by the dot count, so there must be one dot per page. For
			// example, with 4 dots, position 3 shows the end view and button.
			if (position == points.length - 1) {
				endView.setVisibility(LinearLayout.VISIBLE);
				dotLayout.setVisibility(LinearLayout.GONE);
				endButtonView.setVisibility(LinearLayout.VISIBLE);
			} else {
				dotLayout.setVisibility(LinearLayout.VISIBLE);
				endButtonView.setVisibility(LinearLayout.GONE);
				endView.setVisibility(LinearLayout.GONE);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

	}
