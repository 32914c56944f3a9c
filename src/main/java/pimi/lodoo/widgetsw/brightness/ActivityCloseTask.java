package pimi.lodoo.widgetsw.brightness;

import java.util.Timer;
import java.util.TimerTask;

/**
 * One-shot task that cancels its timer, ending the timer's thread, then finishes the given activity.
 */
final class ActivityCloseTask extends TimerTask
{
  final BrightnessActivity activity;
  private final Timer timer;

  ActivityCloseTask(BrightnessActivity brightnessActivity, Timer timer)
  {
    activity = brightnessActivity;
    this.timer = timer;
  }

  public final void run()
  {
    timer.cancel();
    activity.finish();
  }
}
