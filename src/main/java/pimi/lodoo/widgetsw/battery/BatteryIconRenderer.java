/*
 * Builds battery-level bitmaps. createBatteryIcon pastes digit images, loaded through
 * getDigitBitmap, onto a blank battery image at fixed pixel offsets. drawPercentLabel instead cuts
 * the level out of a given bitmap as transparent text.
 */
package pimi.lodoo.widgetsw.battery;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.util.DisplayMetrics;

import pimi.lodoo.widgetsw.R;

public final class BatteryIconRenderer
{
  public static Bitmap drawPercentLabel(Context ctx, Bitmap bitmap, int level)
  {
    int w = bitmap.getWidth();
    int h = bitmap.getHeight();
    // The pixels go into a new bitmap because a Canvas needs a mutable target; the input bitmap is
    // not changed.
    int[] pixels = new int[w * h];
    bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
    Bitmap mutableBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    mutableBitmap.setPixels(pixels, 0, w, 0, 0, w, h);

    DisplayMetrics dm = ctx.getResources().getDisplayMetrics(); 
    Paint paint = new Paint();
  paint.setTextAlign(Paint.Align.CENTER);
  paint.setAntiAlias(true);
  // CLEAR mode makes the text erase pixels to transparent instead of painting a colour, so the
  // label shows as a cut-out.
  paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
  paint.setTypeface(Typeface.DEFAULT_BOLD);
  // Size and position are in dp scaled by density: at density 2 the text is 26 px, centred on x=32
  // with its baseline at y=44.
  paint.setTextSize(13*dm.density);
  Canvas canvas = new Canvas(mutableBitmap);
  String label;
  if (level == 100)
    label = "F";
  else
	  label = level+"";
  float x = dm.density*16.0F;
  float y = dm.density*22.0F;

  canvas.drawText(label, x, y, paint);
  return mutableBitmap;
  }

  public static Bitmap createBatteryIcon(Resources res, int level)
  {
    Bitmap source;
    Bitmap icon;
    int tens;
    int ones;
    Bitmap digit;
    // Levels below 0 or above 100 get the blank image with no digits, and exactly 100 gets the
    // full icon; only levels 0 to 99 reach the digit branch.
    if ((level < 0) || (level > 100))
    {
      icon = BitmapFactory.decodeResource(res, R.drawable.batterynumber_blank);
    }
    else if (level >= 100)
    {
      icon = BitmapFactory.decodeResource(res, R.drawable.icon_battery_full);
    }
    else
    {
      BitmapFactory.Options options = new BitmapFactory.Options();
      // Decoding without density scaling keeps raw pixel sizes, which the fixed offsets 13, 18 and
      // 24 below assume; digits are decoded the same way.
      options.inScaled = false;
      
      source = BitmapFactory.decodeResource(res, R.drawable.batterynumber_blank,options);
      // icon
      icon = source.copy(Bitmap.Config.ARGB_8888, true);
      source.recycle();
      // number
      if (level < 10)
      {
        digit = getDigitBitmap(res, level);
        int[] digitPixels = new int[digit.getWidth() * digit.getHeight()];
        digit.getPixels(digitPixels, 0, digit.getWidth(), 0, 0, digit.getWidth(), digit.getHeight());
        // A single digit goes at x=18, y=18; setPixels throws if the digit runs past the icon's
        // edges.
        icon.setPixels(digitPixels, 0, digit.getWidth(), 18, 18, digit.getWidth(), digit.getHeight());
        digit.recycle();
      }
      else
      {
        // For 47, tens=4 goes at x=13 and ones=7 at x=24, both at y=18.
        tens = level / 10;
        ones = level % 10;
        digit = getDigitBitmap(res, tens);
        int[] tensPixels = new int[digit.getWidth() * digit.getHeight()];
        digit.getPixels(tensPixels, 0, digit.getWidth(), 0, 0, digit.getWidth(), digit.getHeight());
        icon.setPixels(tensPixels, 0, digit.getWidth(), 13, 18, digit.getWidth(), digit.getHeight());
        digit = getDigitBitmap(res, ones);
        int[] onesPixels = new int[digit.getWidth() * digit.getHeight()];
        digit.getPixels(onesPixels, 0, digit.getWidth(), 0, 0, digit.getWidth(), digit.getHeight());
        icon.setPixels(onesPixels, 0, digit.getWidth(), 24, 18, digit.getWidth(), digit.getHeight());
        digit.recycle();
      }
      
    }
    return icon;
  }

  private static Bitmap getDigitBitmap(Resources res, int number)
  {
    Bitmap digit;
    
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inScaled = false;
    // Returns null for any number outside 0 to 9; callers only pass the tens and ones digits of
    // levels 0 to 99.
    switch (number)
    {
    default:
      digit = null;
      break;
    case 0:
    	digit = BitmapFactory.decodeResource(res, R.drawable.batterynumber_0,options);
      break;
    case 1:
    	digit = BitmapFactory.decodeResource(res, R.drawable.batterynumber_1,options);
      break;
    case 2:
    	digit = BitmapFactory.decodeResource(res, R.drawable.batterynumber_2,options);
      break;
    case 3:
      digit = BitmapFactory.decodeResource(res, R.drawable.batterynumber_3,options);
      break;
    case 4:
    	digit = BitmapFactory.decodeResource(res, R.drawable.batterynumber_4,options);
      break;
    case 5:
    	digit = BitmapFactory.decodeResource(res, R.drawable.batterynumber_5,options);
      break;
    case 6:
    	digit = BitmapFactory.decodeResource(res, R.drawable.batterynumber_6,options);
      break;
    case 7:
    	digit = BitmapFactory.decodeResource(res, R.drawable.batterynumber_7,options);
      break;
    case 8:
    	digit = BitmapFactory.decodeResource(res, R.drawable.batterynumber_8,options);
      break;
    case 9:
    	digit = BitmapFactory.decodeResource(res, R.drawable.batterynumber_9,options);
    }
    return digit;
  }
}
