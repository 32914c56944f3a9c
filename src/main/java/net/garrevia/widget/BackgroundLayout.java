/*
 * A RelativeLayout that paints a nine-patch asset, stretched to its full width and height, behind
 * its children.
 */
package net.garrevia.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.RectF;
import android.widget.RelativeLayout;

import net.garrevia.main.AppUtils;

/**
 * 主视图背景控件。背景实现一个9.png放置
 *
 */
public class BackgroundLayout extends RelativeLayout {
	Bitmap background;

	/**
	 * 构造函数
	 * @param context 父窗口
	 */
	public BackgroundLayout(Context context) {
		super(context);
		// ViewGroups skip onDraw by default; clearing this flag makes onDraw run.
		setWillNotDraw(false);
		background = AppUtils.loadAssetBitmap(context,"garrevia_bg.9.png");
	}

	@Override
	protected void onDraw(Canvas canvas) {
		RectF clipBounds = new RectF(0, 0, getWidth(), getHeight());
		// Built on every draw from the bitmap's own chunk, so the asset must be a compiled
		// nine-patch that carries one.
		NinePatch nine = new NinePatch(background, background.getNinePatchChunk(), null);
		nine.draw(canvas, clipBounds);
		super.onDraw(canvas);
	}


}
