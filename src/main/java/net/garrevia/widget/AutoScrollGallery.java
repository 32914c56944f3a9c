/*
 * A Gallery that moves exactly one item per fling and takes over a drag from its parent once it
 * travels more than 20 pixels. It schedules the auto-scroll task 7 seconds after its window
 * becomes visible and cancels it when the window is gone. Spacing is forced to zero whatever value
 * is passed, and fading edges are turned off.
 */
package net.garrevia.widget;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

public class AutoScrollGallery extends Gallery {
	private MotionEvent downEvent; //用户按下时候的点，用于处理屏幕滑动
	public int currentPosition = 0;
	
	Handler handler = new Handler();
	
	Runnable autoScrollTast = new AutoScrollTask(this);
	
	/**
	 * 构造函数
	 * @param context 父窗口
	 */
	public AutoScrollGallery(Context context) {
		super(context);
		setFadingEdgeLength(0);
	}

	/**
	 * 是否左右滑动屏幕
	 */
	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		// True when the finger ended to the right of where it started; if either event is null,
		// the fling counts as a right step.
		return e1 != null && e2 != null && e2.getX() > e1.getX();
	}
	
	@Override 
	public boolean onFling (MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
		// Turning a fling into a single DPAD key press steps one item instead of letting a fast
		// fling skip several.
		this.onKeyDown(isScrollingLeft(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);  
		return true;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
	    // Asks the parent not to intercept, so an enclosing scroller does not take swipes meant
	    // for the gallery.
	    getParent().requestDisallowInterceptTouchEvent(true);
	    boolean result = super.onInterceptTouchEvent(event);
	    
	    switch(event.getAction()){
	        case MotionEvent.ACTION_DOWN:
	            // A copy is kept as the reference point for the 20 pixel test below; the down is
	            // also fed to the gallery's own touch handling.
	            downEvent = MotionEvent.obtain(event);
	            super.onTouchEvent(event);
	            break;
	        case MotionEvent.ACTION_MOVE:
	            // A move 25 pixels right of the down point is intercepted, while 15 pixels across
	            // and 10 down is not.
	            if((Math.abs(event.getX()-downEvent.getX()) > 20) || (Math.abs(event.getY()-downEvent.getY()) > 20)){
	                result = true;//确定滑动事件
	            }
	            break;
	    }
	    return result;
	}
	
	
	/**
	 * 画廊可见时启动自动滚动计划，隐藏时取消
	 */
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		switch (visibility) {
		case View.VISIBLE:
			// Removing any pending task first keeps repeated visibility changes from queuing more
			// than one auto-scroll task.
			handler.removeCallbacks(autoScrollTast);
			handler.postDelayed(autoScrollTast, 7000);
			break;
		case View.GONE:
			handler.removeCallbacks(autoScrollTast);
		default:
			break;
		}
	}

	@Override
	public void setSpacing(int spacing) {
		super.setSpacing(0);
	}
	
}
