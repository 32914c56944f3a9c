package pimi.lodoo.widgetsw.brightness;

import java.util.TimerTask;

/**
 * One-shot task that cancels itself, then finishes the given activity.
 */
final class ActivityCloseTask extends TimerTask
{
  final BrightnessActivity activity;

  ActivityCloseTask(BrightnessActivity brightnessActivity)
  {
    activity = brightnessActivity;
  }

  public final void run()
  {
    cancel();
    activity.finish();
  }
}
