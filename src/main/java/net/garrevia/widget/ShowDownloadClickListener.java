/*
 * Acts on the app shown on ShowActivity's current page, looking it up again from the stored
 * response at each step. After an analytics event is logged, network type 0 starts an APK download
 * at once and saves a package and version record. Type 1 opens DialogActivity with the app's name,
 * APK path and description, and any other type does neither. The activity finishes in every case.
 */
package net.garrevia.widget;

import android.content.Intent;
import android.view.View;

import analytics.sdk.core.Analytics;
import net.garrevia.download.ApkDownloader;
import net.garrevia.main.AppUtils;

class ShowDownloadClickListener implements View.OnClickListener {
		final ShowActivity activity;

		ShowDownloadClickListener(ShowActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The current page indexes the group's app list directly, so page positions and app
			// positions must match.
			Analytics.onEvent(activity, "17", AppUtils
					.getAppName(activity)
					+ "("
					+ ShowActivity.getResponse(activity).getData().getGroup().getApps()
							.get(ShowActivity.getCurrentPage(activity)).getName() + ")", 1);
			if (AppUtils.getNetworkType(activity) == 0) {
				// A new downloader is made per tap. The file type passed is "apk" and the title is
				// the app's name.
				ApkDownloader apkDownloader = new ApkDownloader(activity);
				apkDownloader
						.download(ShowActivity.getResponse(activity).getData().getGroup()
								.getApps().get(ShowActivity.getCurrentPage(activity))
								.getApkPath(), "apk", ShowActivity.getResponse(activity)
								.getData().getGroup().getApps().get(ShowActivity.getCurrentPage(activity))
								.getName());
				// Recorded as package|version, so that PackService offers this version no more.
				AppUtils.checkAndSaveRecord(activity, ShowActivity.getResponse(activity).getData().getGroup()
						.getApps().get(ShowActivity.getCurrentPage(activity)).getPackageName(), ShowActivity
						.getResponse(activity).getData().getGroup().getApps()
						.get(ShowActivity.getCurrentPage(activity)).getVersionCode());
			} else if (AppUtils
					.getNetworkType(activity) == 1) {
				Intent intent = new Intent();
				intent.setClass(activity, DialogActivity.class);
				intent.putExtra("name", ShowActivity.getResponse(activity)
						.getData().getGroup().getApps().get(ShowActivity.getCurrentPage(activity))
						.getName());
				intent.putExtra("path", ShowActivity.getResponse(activity)
						.getData().getGroup().getApps().get(ShowActivity.getCurrentPage(activity))
						.getApkPath());
				intent.putExtra("des", ShowActivity.getResponse(activity)
						.getData().getGroup().getApps().get(ShowActivity.getCurrentPage(activity))
						.getDescription());
				activity.startActivity(intent);
			}
			activity.finish();

		}
	}
