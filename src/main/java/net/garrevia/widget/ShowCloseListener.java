/*
 * Close handler for ShowActivity. It logs an analytics event tagged with the app name and a fixed
 * label, then finishes the activity.
 */
package net.garrevia.widget;

import android.view.View;

import analytics.sdk.core.Analytics;
import net.garrevia.main.AppUtils;

class ShowCloseListener implements View.OnClickListener {
		final ShowActivity activity;

		ShowCloseListener(ShowActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			Analytics.onEvent(activity, "10", AppUtils
					.getAppName(activity)+"("+"全屏推荐广告)", 1);
			activity.finish();

		}
	}
