/*
 * Handles a tap on a recommended app. If its package is installed, the app is launched. Otherwise,
 * without a network only a toast is shown. With a network, network types 0 and 1 open
 * DialogActivity with the entry's name, APK path and description, and Recommend then finishes.
 * Launching and the online path log the same analytics event with the app's name.
 */
package net.garrevia.widget;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import analytics.sdk.core.Analytics;
import net.garrevia.main.AppUtils;
import net.garrevia.notify.model.AppEntry;
import net.garrevia.util.NetworkUtils;

 class RecommendItemClickListener implements View.OnClickListener{

	private final AppEntry entry;
	final RecommendAdapter adapter;

	RecommendItemClickListener(RecommendAdapter adapter, final AppEntry entry) {
		this.adapter = adapter;
		this.entry = entry;
	}

	@Override
	public void onClick(View v) {
		// The installed-app map is refreshed first, so an app installed since the screen opened is
		// launched rather than offered again.
		Recommend.refreshInstalledApps(adapter.recommend);
		if (Recommend.getInstalledApps(adapter.recommend).containsKey(
				entry.getPackageName())) {
			
			//打开
			NetworkUtils.launchApp(
					adapter.activity,
					entry.getPackageName());
			Analytics.onEvent(adapter.recommend, "5",
					entry.getName(),1);
		} else {
			// Offline taps only show a toast, and Recommend stays open.
			if(!NetworkUtils.isNetworkAvailable(adapter.activity)){
				Toast.makeText(adapter.activity, "网络不可用，请设置网络", Toast.LENGTH_LONG).show();
			}else{
			

			Analytics.onEvent(adapter.recommend, "5",
					entry.getName(),1);
			// Types 0 and 1 build the same intent. Any other type starts nothing, yet Recommend
			// still finishes.
			if (AppUtils
					.getNetworkType(adapter.activity) == 0) {
				Intent intent = new Intent();
				intent.setClass(adapter.activity,
						DialogActivity.class);
				intent.putExtra("name",
						entry.getName());
				intent.putExtra("path",
						entry.getApkPath());
				intent.putExtra("des",
						entry.getDescription());
				adapter.recommend.startActivity(intent);
			} else if (AppUtils
					.getNetworkType(adapter.activity) == 1) {
				Intent intent = new Intent();
				intent.setClass(adapter.activity,
						DialogActivity.class);
				intent.putExtra("name",
						entry.getName());
				intent.putExtra("path",
						entry.getApkPath());
				intent.putExtra("des",
						entry.getDescription());
				adapter.recommend.startActivity(intent);
			}
			adapter.recommend.finish();
			
			}
		}
	}
	
}
