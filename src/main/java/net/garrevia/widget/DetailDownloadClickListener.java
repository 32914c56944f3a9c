/*
 * Records a download event under the app's name. For network type 0 or 1 it then opens the
 * confirmation dialog with the name, APK URL and description. The detail screen is finished in
 * every case, so it closes even when no dialog is opened.
 */
package net.garrevia.widget;

import android.content.Intent;
import android.view.View;

import analytics.sdk.core.Analytics;
import net.garrevia.main.AppUtils;

/**
 * 下载按钮单击事件，打开下载确认窗口并关闭当前窗口
 *
 */
class DetailDownloadClickListener implements View.OnClickListener {
	final DetailActivity activity;

	DetailDownloadClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Analytics.onEvent(activity, "8", DetailActivity.getName(activity), 1);
		if (AppUtils.getNetworkType(activity) == 0){
			Intent intent = new Intent();
			intent.setClass(activity, DialogActivity.class);
			intent.putExtra("name", DetailActivity.getName(activity));
			intent.putExtra("path", DetailActivity.getAppInfo(activity).getApkUrl());
			intent.putExtra("des", DetailActivity.getAppInfo(activity).getDescription());
			activity.startActivity(intent);
		}else if (AppUtils.getNetworkType(activity) == 1){
			Intent intent = new Intent();
			intent.setClass(activity, DialogActivity.class);
			intent.putExtra("name", DetailActivity.getName(activity));
			intent.putExtra("path", DetailActivity.getAppInfo(activity).getApkUrl());
			intent.putExtra("des", DetailActivity.getAppInfo(activity).getDescription());
			activity.startActivity(intent);
		}
		activity.finish();
	}

}
