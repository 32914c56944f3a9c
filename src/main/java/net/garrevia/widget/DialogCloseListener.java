/*
 * Closes the dialog activity on click, without recording any event.
 */
package net.garrevia.widget;

import android.view.View;

/**
 * 关闭（弹出框）窗口按钮响应事件
 *
 */
class DialogCloseListener implements View.OnClickListener {
	final DialogActivity activity;

	DialogCloseListener(DialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
