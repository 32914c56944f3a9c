/*
 * An ImageView that paints a nine-patch line asset 2 pixels tall across the full display width, at
 * the top of its canvas, before any image content.
 */
package net.garrevia.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import net.garrevia.main.AppUtils;

/**
 * 水平分隔线，按屏幕宽度绘制9.png图片
 *
 */
public class DividerLine extends ImageView {
	private Bitmap background;
	private DisplayMetrics displayMetrics;

	/**
	 * 构造函数
	 * @param context 父窗口
	 */
	public DividerLine(Context context) {
		super(context);
		setWillNotDraw(false);
		background = AppUtils.loadAssetBitmap(context,"garrevia_hline.9.png");
		displayMetrics = context.getResources().getDisplayMetrics();
	}

	/**
	 * 绘制图片
	 * @param canvas 画布
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// Width comes from the display metrics rather than getWidth(), so the line is sized to the
		// screen, not to this view.
		RectF clipBounds = new RectF(0, 0, displayMetrics.widthPixels, 2);
		NinePatch nine = new NinePatch(background, background.getNinePatchChunk(), null);
		nine.draw(canvas, clipBounds);
		super.onDraw(canvas);
	}
}
