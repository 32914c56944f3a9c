/*
 * Gallery that turns each fling into a one-step key move and advances itself through
 * AutoScrollTask2. The task is posted on the gallery's own Handler 7 s after the window becomes
 * visible and removed when it becomes gone. selectedPosition is written by the selection listeners
 * and scrollCount by the task, and both are public.
 */
package net.garrevia.widget;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

/**
 * Gallery which supports auto scroll by task.
 * 
 */
public class AutoScrollGallery2 extends Gallery {
	
	public int selectedPosition = 0;
	public int scrollCount = 0;
	Handler handler = null;
	Runnable scrollTask = null;
	
	private MotionEvent lastDownEvent;

	public AutoScrollGallery2(Context context) {

		super(context);

		handler = new Handler();
		scrollTask = new AutoScrollTask2(this);
		this.setFadingEdgeLength(0);
	}

	@Override
	public void setSpacing(int spacing) {
		// Any requested spacing is replaced by 0, so banners sit edge to edge.
		super.setSpacing(0);
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		int keyCode;
		if (isFlingRight(e1, e2)) {
			keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
		} else {
			keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
		}
		// Sending a D-pad key moves exactly one item whatever the fling velocity. A rightward
		// fling steps back, and a leftward one or one with a missing event steps forward.
		onKeyDown(keyCode, null);
		return true;
	}

	private boolean isFlingRight(MotionEvent e1, MotionEvent e2) {
		if (e1 != null && e2 != null && e2.getX() > e1.getX()) {
			return true;
		}
		return false;
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		switch (visibility) {
		case View.VISIBLE:
			// Removing before posting keeps a single pending task when visibility changes more
			// than once.
			handler.removeCallbacks(scrollTask);
			handler.postDelayed(scrollTask, 7000L);
			break;
		case View.GONE:
			handler.removeCallbacks(scrollTask);
			break;
		default:
			break;
		}
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Keeps parent views from taking the gesture. The down event is copied and fed to the
		// Gallery's own touch handling, and a move of more than 20 px on either axis is claimed
		// for the gallery.
		getParent().requestDisallowInterceptTouchEvent(true);
	
		boolean result = super.onInterceptTouchEvent(ev);
		if(ev.getAction() == MotionEvent.ACTION_DOWN) {
			this.lastDownEvent = MotionEvent.obtain(ev);
			super.onTouchEvent(ev);
		} else if(ev.getAction() == MotionEvent.ACTION_MOVE && (Math.abs(ev.getX() - this.lastDownEvent.getX()) > 20.0F || Math.abs(ev.getY() - this.lastDownEvent.getY()) > 20.0F)) {
			result = true;
		}
		
		return result;
	}

	public boolean onTouchEvent(MotionEvent e) {
		return false;
	}
}
