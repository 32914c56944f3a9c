/*
 * Close-button handler for the Recommend screen. It logs an analytics event tagged with the app
 * name plus a fixed label, then finishes the activity.
 */
package net.garrevia.widget;

import android.content.Context;
import android.view.View;

import analytics.sdk.core.Analytics;
import net.garrevia.main.AppUtils;

class RecommendCloseListener implements View.OnClickListener {
		final Recommend recommend;
		private final Context context;

		RecommendCloseListener(Recommend recommend, Context context) {
			this.recommend = recommend;
			this.context = context;
		}

		@Override
		public void onClick(View v) {
			Analytics.onEvent(context, "10", AppUtils
					.getAppName(context)+"(推荐宫格)", 1);
			recommend.finish();
		}
	}
