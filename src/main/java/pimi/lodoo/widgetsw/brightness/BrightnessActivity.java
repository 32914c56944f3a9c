/*
 * Moves the system screen brightness to the next step in a cycle set by the user, then closes
 * itself after half a second. It turns the current setting into a level (-1 for automatic,
 * otherwise 10 to 100 in tens) and picks the entry that follows it in the list stored under
 * "bright_level". It writes the new mode and the raw 0–255 value to system settings, applies the
 * level to its own window, and asks widgets to refresh.
 */
package pimi.lodoo.widgetsw.brightness;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.WindowManager;

import java.util.List;
import java.util.Timer;

import pimi.lodoo.widgetsw.WidgetUtils;

public class BrightnessActivity extends Activity {
	@Override
	  public void onCreate(Bundle savedInstanceState)
	  {
	    super.onCreate(savedInstanceState);
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	    String value = prefs.getString("bright_level", "10,100,-1");
	    // get(0) below needs at least one parsed level.
	    List<Integer> levels = LevelPreference.parseLevels(value);
	    int brightness = Settings.System.getInt(getContentResolver(), "screen_brightness", 25);
	    int nextLevel = 0;
	    int mode = Settings.System.getInt(getContentResolver(), "screen_brightness_mode", Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
	    int currentLevel = 0;
	    // -1 stands for automatic brightness, otherwise a percentage in steps of 10
	    if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
	    {
	    	 currentLevel = -1;
	    }
	    else if ((brightness > 0) && (brightness <= 25))
	    {
	      currentLevel = 10;
	    }
	    else if ((brightness > 25) && (brightness <= 51))
	    {
	      currentLevel = 20;
	    }
	    else if ((brightness > 51) && (brightness <= 77))
	    {
	      currentLevel = 30;
	    }
	    else if ((brightness > 77) && (brightness <= 102))
	    {
	      currentLevel = 40;
	    }
	    else if ((brightness > 102) && (brightness <= 128))
	    {
	      currentLevel = 50;
	    }
	    else if ((brightness > 128) && (brightness <= 153))
	    {
	      currentLevel = 60;
	    }
	    else if ((brightness > 153) && (brightness <= 179))
	    {
	      currentLevel = 70;
	    }
	    else if ((brightness > 179) && (brightness <= 204))
	    {
	      currentLevel = 80;
	    }
	    else if ((brightness > 204) && (brightness <= 230))
	    {
	      currentLevel = 90;
	    }
	    else if ((brightness > 230) && (brightness <= 255))
	    {
	      currentLevel = 100;
	    }
	    else
	    {
	      // A raw value of 0, or one outside 1 to 255, becomes level 0, which restarts the cycle
	      // at the first entry unless 0 is listed.
	      currentLevel = 0;
	    }
	    // With the default "10,100,-1": automatic (-1) is last, so it wraps to 10; raw 20 gives 10
	    // and then 100; raw 200 gives 80, which is not listed, so the next level is 10.
	    if (levels.contains(currentLevel)) {
	    	int index = levels.indexOf(currentLevel);
	    	if ( index + 1 <= levels.size()-1 ) {
	    		nextLevel = levels.get(index+1);
	    	} else {
	    		nextLevel = levels.get(0);
	    	}
	    } else {
	    	nextLevel = levels.get(0);
    	}
	    
	    // Choosing automatic only changes the mode and leaves the stored manual value as it is.
	    if (nextLevel == -1)
	    {
	      Settings.System.putInt(getContentResolver(), "screen_brightness_mode", Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
	    }
	    else
	    { 
	      if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
	        Settings.System.putInt(getContentResolver(), "screen_brightness_mode", Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	      // A level with no mapping, such as 0, writes a raw value of 0.
	      int latestBrightness = 0;
	      if (nextLevel == 10)
	        latestBrightness = 25;
	      else if (nextLevel == 20)
	        latestBrightness = 51;
	      else if (nextLevel == 30)
	        latestBrightness = 77;
	      else if (nextLevel == 40)
	        latestBrightness = 102;
	      else if (nextLevel == 50)
	        latestBrightness = 128;
	      else if (nextLevel == 60)
	        latestBrightness = 153;
	      else if (nextLevel == 70)
	        latestBrightness = 179;
	      else if (nextLevel == 80)
	        latestBrightness = 204;
	      else if (nextLevel == 90)
	        latestBrightness = 230;
	      else if (nextLevel == 100)
	        latestBrightness = 255;
	      Settings.System.putInt(getContentResolver(), "screen_brightness", latestBrightness);
	      WindowManager.LayoutParams lp = getWindow().getAttributes();
	      float f = nextLevel / 100f;
	      // Window brightness is a 0–1 fraction, so level 50 gives 0.5; level 0 is raised to 0.04
	      // instead of 0.
	      if (f == 0.0F)
	        f = 0.04F;
	      lp.screenBrightness = f;
	      getWindow().setAttributes(lp);
	    }
	    // Finishes the activity 500 ms later from a timer thread, which then ends.
	    Timer timer = new Timer();
	    timer.schedule(new ActivityCloseTask(this, timer), 500L);
	    // Widgets are refreshed straight away, before the timer closes the activity.
	    WidgetUtils.sendWidgetUpdate(this);
	  }
}
