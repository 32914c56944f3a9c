/*
 * Starts the update download for UpDateActivity. It logs an analytics event with the app name,
 * then hands the activity's download URL to a new ApkDownloader as an "apk" titled with the app
 * name, and then finishes the activity.
 */
package net.garrevia.widget;

import android.view.View;

import analytics.sdk.core.Analytics;
import net.garrevia.download.ApkDownloader;
import net.garrevia.main.AppUtils;

class UpdateDownloadClickListener implements View.OnClickListener {
		final UpDateActivity activity;

		UpdateDownloadClickListener(UpDateActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			Analytics.onEvent(activity, "9", AppUtils.getAppName(activity),1);

			ApkDownloader apkDownloader = new ApkDownloader(activity);
			apkDownloader.download(UpDateActivity.getDownloadUrl(activity), "apk", AppUtils
					.getAppName(activity));
			activity.finish();
		}
	}
