/*
 * Keeps one overlay view in static state: showFloatWindow adds it to the system window manager
 * when none exists, hideFloatWindow removes it and clears the reference, and isShowing reports
 * whether the reference is set. The layout params are built once and reused, so a window shown
 * again after hiding reappears where it was last dragged.
 */
package net.garrevia.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

public class FloatWindowManager {

	private static FloatWindowView floatView;
	private static WindowManager windowManager;
	/**
	 * Refreshed on every show call, and read by the view to choose its size and snap positions.
	 */
	public static int screenWidth = 0;
	private static android.view.WindowManager.LayoutParams layoutParams;

	public static void showFloatWindow(Context context) {
		WindowManager wm = getWindowManager(context);
		screenWidth = wm.getDefaultDisplay().getWidth();
		int screenHeight = wm.getDefaultDisplay().getHeight();
		if (floatView == null) {
			floatView = new FloatWindowView(context);
			if (layoutParams == null) {
				layoutParams = new LayoutParams();
				layoutParams.type = LayoutParams.TYPE_PHONE;
				layoutParams.format = PixelFormat.RGBA_8888;
				layoutParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL
						| LayoutParams.FLAG_NOT_FOCUSABLE;
				layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
				layoutParams.width = FloatWindowView.defaultWidth;
				layoutParams.height = FloatWindowView.defaultHeight;
				// Starts with x at the full screen width and y at half the screen height.
				layoutParams.x = screenWidth;
				layoutParams.y = screenHeight/2;
			}
			floatView.setParams(layoutParams);
			wm.addView(floatView, layoutParams);
		}
	}

	public static boolean isShowing(){
		return floatView != null;
	}
	
	public static void hideFloatWindow(Context context) {
		if (floatView != null) {
			WindowManager wm = getWindowManager(context);
			wm.removeView(floatView);
			floatView = null;
		}
	}

	private static WindowManager getWindowManager(Context context) {
		if (windowManager == null) {
			windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		}
		return windowManager;
	}

}
