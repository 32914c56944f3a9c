/*
 * A Gallery for the detail screen's pictures that turns each fling into one DPAD left or right
 * step, so a swipe moves exactly one picture.
 */
package net.garrevia.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 图片库扩展，左右滚动图片时使用
 */
class DetailGallery extends Gallery {
	final DetailActivity activity;
	
	/**
	 * 构造函数
	 * @param c 父窗口
	 */
	DetailGallery(DetailActivity activity, Context c) {
		super(c);
		this.activity = activity;
	}

	/**
	 * 是否左右滑动屏幕
	 */
	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		// A finger moving right counts as a left scroll; a missing event gives a right step.
		return e1 != null && e2 != null && e2.getX() > e1.getX();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		onKeyDown(isScrollingLeft(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}

}
