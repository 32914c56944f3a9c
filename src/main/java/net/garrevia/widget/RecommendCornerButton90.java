/*
 * Opens the Recommend screen with extra "type" = "1" when clicked, and shows a corner image
 * rotated 90 degrees through AppUtils.rotateBitmap. Touch down shows the rotated pressed image,
 * and up or cancel restores the rotated normal one. Each swap loads and rotates a fresh bitmap.
 * onTouch returns false, so the click still fires.
 */
package net.garrevia.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import net.garrevia.main.AppUtils;

public class RecommendCornerButton90 extends ImageView implements
		View.OnClickListener, View.OnTouchListener {
	
	/**
	 * Context used for asset loading, the screen-width lookup and starting the Recommend activity.
	 */
	private Context context = null;
	
    /**
     * Corner button, rotated by 90 degrees, that opens the recommend screen on click.
     */
    public RecommendCornerButton90 (Context context) {
        super(context);
        
        this.context = context;
        
        // Set background
        setBackgroundDrawable(new BitmapDrawable(AppUtils.rotateBitmap(AppUtils.loadAssetBitmap(context,
                        "garrevia_corner_0.png"),90)));
        
        // Add listeners
        setOnClickListener(this);
        setOnTouchListener(this);
    }
    
	public void onClick (View v) {
        Intent intent = new Intent(context, Recommend.class);
        intent.putExtra("type", "1");
        
        context.startActivity(intent);
    }

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// The measure specs are ignored. Widths of 480 or less give a 70 dp square and wider
		// screens give 80 dp, so a 540-wide screen gets 80 dp.
		if (AppUtils.getScreenWidth(context) < 480)
			this.setMeasuredDimension(AppUtils.dpToPx(context, 70), AppUtils.dpToPx(context, 70));
		else if (AppUtils.getScreenWidth(context) == 480)
			this.setMeasuredDimension(AppUtils.dpToPx(context, 70), AppUtils.dpToPx(context, 70));
		else if (AppUtils.getScreenWidth(context) > 480)
			this.setMeasuredDimension(AppUtils.dpToPx(context, 80), AppUtils.dpToPx(context, 80));
	}
    
    public boolean onTouch (View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setBackgroundDrawable(new BitmapDrawable(AppUtils.rotateBitmap(AppUtils.loadAssetBitmap(context,
                            "garrevia_corner_1.png"),90)));
        }
        
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            setBackgroundDrawable(new BitmapDrawable(AppUtils.rotateBitmap(AppUtils.loadAssetBitmap(context,
                            "garrevia_corner_0.png"),90)));
        }
        
        // Returning false keeps the click listener working after the background change.
        return false;
    }
}
