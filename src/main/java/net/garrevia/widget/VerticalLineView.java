/*
 * Draws a vertical line by stretching a nine-patch asset over the view's full bounds before the
 * normal ImageView drawing.
 */
package net.garrevia.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.RectF;
import android.widget.ImageView;

import net.garrevia.main.AppUtils;

/**
 * 用九宫图 garrevia_vline.9.png 绘制的竖线
 */
public class VerticalLineView extends ImageView {

	Bitmap background;

	public VerticalLineView(Context context) {
		super(context);
		// This is needed so onDraw runs even when no image or background is set.
		this.setWillNotDraw(false);
		this.background = AppUtils.loadAssetBitmap(context,
				"garrevia_vline.9.png");
	}

	@Override
	protected void onDraw(Canvas canvas) {
		RectF bounds = new RectF(0, 0, this.getWidth(), this.getHeight());
		NinePatch patch = new NinePatch(background,
				background.getNinePatchChunk(), null);
		patch.draw(canvas, bounds);

		// Called after the patch, so any image set on the view draws over the line.
		super.onDraw(canvas);
	}
}
