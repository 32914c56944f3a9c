/*
 * Records a download event under the dialog's name. It then passes the dialog's path, the type
 * "apk" and the name to a new ApkDownloader, and closes the dialog.
 */
package net.garrevia.widget;

import android.content.Context;
import android.view.View;

import analytics.sdk.core.Analytics;
import net.garrevia.download.ApkDownloader;

/**
 * 下载安装包的单击事件
 */
class DialogDownloadListener implements View.OnClickListener {
	final DialogActivity activity;
	private final Context context;

	/**
	 * 构造函数
	 * @param context 父窗口
	 */
	DialogDownloadListener(DialogActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	/**
	 * 点击后开始下载安装包，并关闭窗口
	 */
	@Override
	public void onClick(View v) {
		Analytics.onEvent(context, "19", DialogActivity.getName(activity), 1);
		ApkDownloader apkDownloader = new ApkDownloader(
				activity);
		// Path and name are read from the dialog before finish() is called.
		apkDownloader.download(DialogActivity.getPath(activity), "apk", DialogActivity.getName(activity));
		activity.finish();
	}
}
