/*
 * Broadcast receiver that keeps a clock current. On a time-zone change, it replaces the clock's
 * calendar with a new one in the default zone, but only when the clock auto-updates. On every
 * broadcast it redraws the clock.
 */
package pimi.lodoo.widgetsw.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

final class TimeZoneReceiver extends BroadcastReceiver
{
	final DigitalClock clock;
	
	TimeZoneReceiver(DigitalClock clock)
	{
		super();
		this.clock = clock;
	}
	
    @Override
    public final void onReceive(Context context, Intent intent)
    {
        if (clock.mAutoUpdate && intent.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED))
        {
            clock.mCalendar = Calendar.getInstance();
        }

        clock.refreshTime();
    }
}
