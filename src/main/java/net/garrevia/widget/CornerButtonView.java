/*
 * Image button that shows a 180-degree rotated asset image, switches to a second rotated asset
 * while pressed, and sizes itself by screen width. A click starts the Recommend activity with the
 * extra "type" set to "1".
 */
package net.garrevia.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import net.garrevia.main.AppUtils;

/**
 * 点击后打开推荐页的角标按钮
 */
public class CornerButtonView extends ImageView implements View.OnClickListener, View.OnTouchListener{	
	/**
	 * Context used for asset loading, screen-width checks and starting the activity on click.
	 */
	private Context context;

	public CornerButtonView(Context context) {
		super(context);
		this.context = context;
		// Normal-state image. onTouch restores this same asset on release.
		this.setBackgroundDrawable(new BitmapDrawable(AppUtils.rotateBitmap(
				AppUtils
				.loadAssetBitmap(context,"garrevia_corner_0.png"),180)));
		this.setOnClickListener(this);
		// This view is its own click and touch listener. The touch listener only swaps images and
		// never blocks the click.
		this.setOnTouchListener(this);
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent(context, Recommend.class);
		intent.putExtra("type", "1");
		context.startActivity(intent);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The incoming specs are ignored. Widths of 480 px or less give 70x70 dp, and wider
		// screens give 80x80 dp.
		if (AppUtils.getScreenWidth(context) < 480) {
			// 对于小分辨率手机 推荐按钮为70x70dp
			this.setMeasuredDimension(AppUtils
					.dpToPx(context, 70), AppUtils.dpToPx(
					context, 70));
		} else if (AppUtils.getScreenWidth(context) == 480) {
			// 对于标准分辨率手机 推荐按钮为70x70dp
			this.setMeasuredDimension(AppUtils
					.dpToPx(context, 70), AppUtils.dpToPx(
					context, 70));
		} else if (AppUtils.getScreenWidth(context) > 480) {
			// 对于大分辨率手机 推荐按钮为80x80dp
			this.setMeasuredDimension(AppUtils
					.dpToPx(context, 80),
					AppUtils.dpToPx(context,
							80));
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Swaps to the pressed image on down and back to the normal one on up or cancel.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// 按下效果
			this.setBackgroundDrawable(new BitmapDrawable(AppUtils.rotateBitmap(
					AppUtils.loadAssetBitmap(context
					,"garrevia_corner_1.png"),180)));
		}
		// Cancel is handled as well, so sliding off the button does not leave the pressed image
		// showing.
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			this.setBackgroundDrawable(new BitmapDrawable(AppUtils.rotateBitmap(
					AppUtils.loadAssetBitmap(context,
							"garrevia_corner_0.png"),180)));
		}
		// Returning false leaves the event unconsumed, so the view's own click handling still runs
		// and onClick fires.
		return false;
	}
	
}
