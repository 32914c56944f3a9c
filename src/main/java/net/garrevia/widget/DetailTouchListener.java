/*
 * Gives a layout pressed-state feedback. On touch down it swaps in the selection nine-patch asset;
 * on up or cancel it clears the background.
 */
package net.garrevia.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import net.garrevia.main.AppUtils;

/**
 * 说明（详细说明按钮被按下）背景图片更换的按钮事件
 *
 */
class DetailTouchListener implements View.OnTouchListener {
	final DetailActivity activity;
	private final LinearLayout layout;
	private final Context context;
	
	DetailTouchListener(DetailActivity activity, LinearLayout layout,Context context) {
		this.activity = activity;
		this.layout = layout;
		this.context = context;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The asset is decoded again on every press.
			layout.setBackgroundDrawable(new BitmapDrawable(AppUtils.loadAssetBitmap(context,"garrevia_select.9.png")));
		}
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			// Color 0 is fully transparent, which removes the pressed look.
			layout.setBackgroundColor(0);
		}
		// Returning false leaves the touch unconsumed, so the view's click handling still runs.
		return false;
	}

}
