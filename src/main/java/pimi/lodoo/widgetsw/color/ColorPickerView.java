/*
 * Draws a hue ring around a filled circle that shows the current color, with a shade bar running
 * black, then color, then white, and a transparency bar below it, all placed around a center at
 * (radius, radius). Touches on the ring or a bar set the color by blending the nearest gradient
 * stops, and each pick is reported to the change listener. A press that starts and ends in the
 * center circle commits the color. The color is held only in pointerPaint, and onDraw rebuilds the
 * bar gradients from it unless a bar drag has just cleared their dirty flags.
 */
package pimi.lodoo.widgetsw.color;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

import pimi.lodoo.widgetsw.WidgetUtils;

public final class ColorPickerView extends View
{
	private float strokeWidth;
	private float radius;
	private float ringRadius;
	private Paint ringPaint;
	private int[] sweepColors;
	private Paint pointerPaint;
	private boolean highlighted;
	private boolean pressed;
	private Paint shadeBarPaint;
	private Paint alphaBarPaint;
	private boolean hasAlphaBar;
	private OnColorChangeListener listener;
	private OnColorCommitListener commitListener;

	private int[] shadeColors;
	private int[] alphaColors;
	private int gap = 10;

	private boolean shadeDirty;
	private boolean alphaDirty;

	public ColorPickerView(Context context, OnColorCommitListener listener, int color, int size,
			boolean hasAlphaBar)
	{
		super(context);
		this.hasAlphaBar = hasAlphaBar;
		// A third of size becomes the ring thickness, and ringRadius puts the stroke's outer edge
		// at radius; with size 90 the stroke is 30 and ringRadius is 75, so the ring covers 60 to
		// 90 from the center.
		strokeWidth = size / 3f;
		radius = size;
		ringRadius = radius - strokeWidth / 2f;
		this.commitListener = listener;

		// Red is repeated at both ends so the sweep joins without a seam; onTouchEvent maps angles
		// onto the six segments between these seven stops.
		sweepColors = new int[] { 0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00,
			0xFFFFFF00, 0xFFFF0000 };

		ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The gradient is centered at the origin, which matches the translate at the start of
		// onDraw.
		ringPaint.setShader(new SweepGradient(0f, 0f, sweepColors, null));
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(strokeWidth);

		pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		pointerPaint.setColor(color);
		pointerPaint.setStrokeWidth(3f);

		// The stops are black, the color, then white; index 1 is rewritten from the current color
		// whenever onDraw finds shadeDirty set.
		shadeColors = new int[] { 0xFF000000, WidgetUtils.colorWithAlpha(color, false), 0xFFFFFFFF };
		shadeBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		shadeBarPaint.setStrokeWidth(strokeWidth);
		shadeDirty = true;

		alphaColors = new int[] { WidgetUtils.colorWithAlpha(color, false), WidgetUtils.colorWithAlpha(color, true) };
		alphaBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		alphaBarPaint.setStrokeWidth(strokeWidth);
		this.alphaDirty = true;
	}

	/**
	 * Rounded linear blend of one channel: amount 0 gives a and 1 gives b; a=0, b=255, amount 0.5
	 * gives round(127.5)=128.
	 */
	private static int interpolate(int a, int b, float amount)
	{
		return Math.round((b - a) * amount) + a;
	}

	public int getColor()
	{
		// pointerPaint is the only place the picked color is kept.
		return pointerPaint.getColor();
	}

	public void setColor(int color)
	{
		// The dirty flags are already true after every draw, so the next onDraw rebuilds both bars
		// from this color.
		pointerPaint.setColor(color);
		invalidate();
	}

	public void setListener(OnColorChangeListener listener)
	{
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// Moves the origin to the ring center, which is the same frame onTouchEvent uses after
		// subtracting radius.
		canvas.translate(radius, radius);

		// hue color ring
		canvas.drawOval(new RectF(-ringRadius, -ringRadius, ringRadius, ringRadius), ringPaint);

		// selected color in the center
		canvas.drawCircle(0, 0, strokeWidth, pointerPaint);
		// While a center press is held, an outline 5 px outside the swatch is drawn at full alpha
		// if the finger is still inside and at half alpha if not.
		if (pressed)
		{
			int oldColor = pointerPaint.getColor();
			pointerPaint.setStyle(Paint.Style.STROKE);
			if (highlighted)
				pointerPaint.setAlpha(0xFF);
			else
				pointerPaint.setAlpha(0x80);
			canvas.drawCircle(0, 0, strokeWidth + 5, pointerPaint);
			pointerPaint.setStyle(Paint.Style.FILL);
			// setAlpha changed the paint's color, so the color saved before it is restored and the
			// style is set back to FILL for the next draw.
			pointerPaint.setColor(oldColor);
		}

		// dark color bar
		if (shadeDirty)
		{
			shadeColors[1] = WidgetUtils.colorWithAlpha(pointerPaint.getColor(), false);
			shadeBarPaint.setShader(new LinearGradient(-radius, 0f, radius, 0f, shadeColors, null,
					Shader.TileMode.CLAMP));
		}

		// The shade bar starts one gap below the ring and is strokeWidth tall.
		canvas.drawRect(new RectF(-radius, radius + gap, radius, radius + gap + strokeWidth),
				shadeBarPaint);

		// transparency bar
		if (alphaDirty)
		{
			alphaColors[0] = WidgetUtils.colorWithAlpha(pointerPaint.getColor(), false);
			alphaColors[1] = WidgetUtils.colorWithAlpha(pointerPaint.getColor(), true);
			alphaBarPaint.setShader(new LinearGradient(-radius, 0f, radius, 0f, alphaColors, null,
					Shader.TileMode.CLAMP));
		}

		// The transparency bar sits a second gap below the shade bar.
		canvas.drawRect(new RectF(-radius, radius + (gap * 2) + strokeWidth, radius, radius + (gap * 2)
				+ (strokeWidth * 2f)), alphaBarPaint);

		// A bar skips its rebuild only on the one draw that follows a drag on it.
		shadeDirty = true;
		alphaDirty = true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// With size 90 and gap 10 the height is 180+20+60=260 with the alpha bar and 180+10+30=220
		// without it.
		if (this.hasAlphaBar)
			setMeasuredDimension((int) (radius * 2f),
					(int) (radius * 2f + (gap * 2) + (strokeWidth * 2f)));
		else
			setMeasuredDimension((int) (radius * 2f), (int) (radius * 2f + gap + strokeWidth));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean update = false;

		// Converts to center-relative coordinates to match the translated canvas.
		float x = event.getX() - radius;
		float y = event.getY() - radius;

		// The center swatch has radius strokeWidth.
		boolean inCircle = Math.sqrt(x * x + y * y) <= strokeWidth;

		// Points left, right or above the view, or in either gap between the parts, are not
		// consumed; with radius 90, gap 10 and strokeWidth 30, y values strictly inside (90,100)
		// or (130,140) are rejected.
		if ((x < -radius) || (x > radius) || (y < -radius) || ((y > radius) && (y < radius + gap))
				|| ((y > radius + gap + strokeWidth) && (y < radius + gap + strokeWidth + gap)))
			return false;

		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				// A press counts only when it starts in the center circle.
				pressed = inCircle;

				if (inCircle)
				{
					highlighted = true;
					invalidate();
					// Other downs skip this return and fall through to ACTION_MOVE, so touching
					// the ring or a bar picks a color at once.
					return true;
				}
			case MotionEvent.ACTION_MOVE:
				// Keeps a scrolling parent from taking over the drag.
				if (getParent() != null)
					getParent().requestDisallowInterceptTouchEvent(true);
				if (pressed)
				{
					// During a center press, moves only update the highlight and never pick a
					// color.
					if (highlighted != inCircle)
					{
						highlighted = inCircle;
						update = true;
					}
				}
				else
					// x,y are on the dark color bar
					if ((x >= -radius) && (x <= radius) && (y >= radius + gap)
							&& (y <= radius + gap + strokeWidth))
					{
						int shadeCol0;
						int shadeCol1;
						float shadeP;

						// The left half blends black to the middle stop and the right half blends
						// the middle stop to white; with radius 90, x=-45 gives 0.5 between black
						// and the color.
						if (x < 0)
						{
							shadeCol0 = shadeColors[0];
							shadeCol1 = shadeColors[1];
							shadeP = (radius + x) / radius;
						}
						else
						{
							shadeCol0 = shadeColors[1];
							shadeCol1 = shadeColors[2];
							shadeP = x / radius;
						}
						int a = interpolate(Color.alpha(shadeCol0), Color.alpha(shadeCol1), shadeP);
						int r = interpolate(Color.red(shadeCol0), Color.red(shadeCol1), shadeP);
						int g = interpolate(Color.green(shadeCol0), Color.green(shadeCol1), shadeP);
						int b = interpolate(Color.blue(shadeCol0), Color.blue(shadeCol1), shadeP);

						pointerPaint.setColor(Color.argb(a, r, g, b));
						// The alpha bar must follow the new shade, but shadeDirty stays false so
						// shadeColors[1] keeps its middle stop for further drags.
						alphaDirty = true;
						shadeDirty = false;
						update = true;
					}
					else
						if ((x >= -radius) && (x <= radius) && (y >= radius + gap + strokeWidth + gap)
								&& (y <= radius + gap + strokeWidth + gap + strokeWidth))
						{
							int alphaCol0 = alphaColors[0];
							int alphaCol1 = alphaColors[1];
							// The position across the full bar width maps to 0..1, so x=0 gives
							// 0.5; only alpha is blended, and RGB is taken from the first stop.
							float alphaP = (radius + x) / (radius * 2f);

							int a = interpolate(Color.alpha(alphaCol0), Color.alpha(alphaCol1), alphaP);
							int red = Color.red(alphaCol0);
							int green = Color.green(alphaCol0);
							int blue = Color.blue(alphaCol0);

							pointerPaint.setColor(Color.argb(a, red, green, blue));
							// Both gradients are kept for the next draw, so the bar stops stay
							// fixed during the drag.
							shadeDirty = false;
							alphaDirty = false;
							update = true;
						}
						else
						// x,y are on the hue ring
							if ((x >= -radius) & (x <= radius) && (y <= radius) && (y >= -radius))
							{
								// atan2 returns -π..π, and dividing by a full turn gives
								// -0.5..0.5; negative values are wrapped into 0..1.
								float tan = (float) Math.atan2(y, x);
								float p = tan / 6.283185f;

								if (p < 0f)
									p += 1;
								// These end cases return the end stops and keep i+1 inside the
								// array.
								if (p <= 0f)
									pointerPaint.setColor(sweepColors[0]);
								else
									if (p >= 1f)
										pointerPaint.setColor(sweepColors[sweepColors.length - 1]);
									else
									{
										// Scaling to 0..6 gives the segment and the blend within
										// it; p=0.25 becomes 1.5, so i=1 blends magenta and blue
										// halfway, which gives red 128, green 0, blue 255.
										p = (p * (float) (sweepColors.length - 1));

										int i = (int) p;
										p -= i;

										int c0 = sweepColors[i];
										int c1 = sweepColors[i + 1];

										int a = interpolate(Color.alpha(c0), Color.alpha(c1), p);
										int r = interpolate(Color.red(c0), Color.red(c1), p);
										int g = interpolate(Color.green(c0), Color.green(c1), p);
										int b = interpolate(Color.blue(c0), Color.blue(c1), p);

										pointerPaint.setColor(Color.argb(a, r, g, b));
									}
								update = true;
							}
				// Runs for every move and every down outside the circle, even when the color did
				// not change; the listener may be null.
				if (null != listener)
					listener.onColorChange(pointerPaint.getColor());
				break;
			// The color is committed only if the press began in the circle and is released inside
			// it; commitListener must be non-null here.
			case MotionEvent.ACTION_UP:
				if (pressed)
				{
					if (inCircle)
						commitListener.onColorCommit(pointerPaint.getColor());
					pressed = false;
					update = true;
				}
		}

		if (update)
			invalidate();

		// Every event that passes the bounds check is consumed.
		return true;
	}
}
