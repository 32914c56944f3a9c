/*
 * Records a close event labelled with the app's name, then finishes the web screen.
 */
package net.garrevia.widget;

import android.content.Context;
import android.view.View;

import analytics.sdk.core.Analytics;
import net.garrevia.main.AppUtils;

/**
 * 关闭当前浏览窗口事件
 */
class OpenWebCloseListener implements View.OnClickListener {
	final OpenWeb owner;
	private final Context context;

	/**
	 * 构造函数
	 * @param owner    浏览窗口
	 * @param context 父窗口
	 */
	OpenWebCloseListener(OpenWeb owner, Context context) {
		this.owner = owner;
		this.context = context;
	}


	/**
	 * 当前浏览窗口事件做单击事件处理，当按下时，关闭当前浏览窗口
	 */
	@Override
	public void onClick(View v) {
		Analytics.onEvent(context, "10", AppUtils.getAppName(this.context) + "(打开页面)", 1);
		owner.finish();
	}
}
