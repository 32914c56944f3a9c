/*
 * Keeps a row of page-indicator dots in step with a ViewPager. On each page selection, the dot at
 * that index gets the selected image and every other dot the plain one.
 */
package net.garrevia.widget;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import net.garrevia.main.AppUtils;

class IndicatorPageListener implements ViewPager.OnPageChangeListener {
		private final ImageView[] points;
		final RecommendHandler handler;

		IndicatorPageListener(RecommendHandler handler, ImageView[] points) {
			this.handler = handler;
			this.points = points;
		}

		@Override
		public void onPageScrolled(int position, float offset, int offsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// This assumes one dot per page. A position beyond the array leaves every dot plain.
			for (int index = 0; index < points.length; index++) {
				if (position == index)
					points[index].setImageBitmap(AppUtils.loadAssetBitmap(
							handler.recommend, "garrevia_indicator_selected.png"));
				else
					points[index]
							.setImageBitmap(AppUtils.loadAssetBitmap(handler.recommend,
									"garrevia_indicator_indicator.png"));

			}

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}
