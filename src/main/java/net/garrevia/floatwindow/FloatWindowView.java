/*
 * Draws the floating button and lets the user drag it. A press records offsets, each move
 * repositions the window through the shared layout params, and a release near the press point
 * opens the Recommend screen and logs an event. setParams must be called before any move, because
 * updatePosition writes into those params.
 */
package net.garrevia.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import java.lang.reflect.Field;

import analytics.sdk.core.Analytics;
import net.garrevia.main.AppUtils;
import net.garrevia.widget.Recommend;

public class FloatWindowView extends ImageView {

	private android.view.WindowManager.LayoutParams windowParams;
	private WindowManager windowManager;
	public static int defaultWidth;
	public static int defaultHeight;

	private float touchX;
	private float touchY;
	private float rawX;
	private float rawY;
	private static int statusBarHeight;
	
	private float downRawX;
	private float downRawY;
	
	private Context context;

	public FloatWindowView(Context context) {
		super(context);
		this.context = context;
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		setImageBitmap(AppUtils.loadAssetBitmap(context,"garrevia_floatwindow.png"));
	}

	private void updatePosition() {
		// The window origin is the finger position minus the offset inside the view, so the
		// touched point stays under the finger.
		windowParams.x = (int) (rawX - touchX);
		windowParams.y = (int) (rawY - touchY);
		
		// Snaps to the edges. On a 1080 px screen, x below 108 snaps to 0 with the left image, x
		// above 810 snaps to 1080 with the right image, and anything between keeps the normal
		// image.
		if(windowParams.x < FloatWindowManager.screenWidth*1/10){
			windowParams.x = 0;
			setPadding(-10, 0, 0, 0);
			setImageBitmap(AppUtils.loadAssetBitmap(context,"garrevia_floatwindow_left.png"));
		}else if(windowParams.x > FloatWindowManager.screenWidth - FloatWindowManager.screenWidth*1/4){
			windowParams.x = FloatWindowManager.screenWidth;
			
			setPadding(0, 0, -10, 0);
			
			setImageBitmap(AppUtils.loadAssetBitmap(context,"garrevia_floatwindow_right.png"));
			
		}else{
			
			setImageBitmap(AppUtils.loadAssetBitmap(context,"garrevia_floatwindow.png"));
		}
		
		windowManager.updateViewLayout(this, windowParams);
	}

	private int getStatusBarHeight() {
		// Zero means the height has not been looked up yet. A failed lookup leaves it at zero, so
		// the lookup is retried on the next call and raw y is not offset.
		if (statusBarHeight == 0) {
			try {
				Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
				Object dimens = dimenClass.newInstance();
				Field field = dimenClass.getField("status_bar_height");
				int resourceId = (Integer) field.get(dimens);
				statusBarHeight = getResources().getDimensionPixelSize(resourceId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the measure specs: screens up to 480 px wide get 70×70, and wider ones get
		// 100×100.
		if(FloatWindowManager.screenWidth < 480){
			setMeasuredDimension(70, 70);
		}else if(FloatWindowManager.screenWidth == 480){
			setMeasuredDimension(70, 70);
		}else if(FloatWindowManager.screenWidth > 480){
			setMeasuredDimension(100, 100);
		}
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchX = event.getX();
			touchY = event.getY();
			
			downRawX = event.getRawX();
			downRawY = event.getRawY() - getStatusBarHeight();
			
			rawX = event.getRawX();
			rawY = event.getRawY() - getStatusBarHeight();
			break;
		case MotionEvent.ACTION_MOVE:
			rawX = event.getRawX();
			rawY = event.getRawY() - getStatusBarHeight();
			updatePosition();
			break;
		case MotionEvent.ACTION_UP:
			// A release close to the press point counts as a click
			if((Math.abs(Math.abs(downRawX) - Math.abs(rawX)) < 10.0f) &&
					(Math.abs(Math.abs(downRawY) - Math.abs(rawY)) < 10.0f)){
				// The view is built from the service's application context, and starting an
				// activity from a non-activity context needs the new-task flag.
				Intent i = new Intent(context, Recommend.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
				Analytics.onEvent(context, "18",AppUtils.getAppName(context), 1);
			}
			break;
		}
		// Always consumes the event, so the view keeps receiving the move and up events of the
		// gesture.
		return true;
	}

	public void setParams(WindowManager.LayoutParams windowParams) {
		this.windowParams = windowParams;
	}
}
