/*
 * Content observer that, on any change it is notified of, makes the clock reload its time format
 * and then redraw. The Handler created in the constructor delivers these callbacks on the thread
 * that constructed the observer.
 */
package pimi.lodoo.widgetsw.task;

import android.database.ContentObserver;
import android.os.Handler;

final class ClockSettingsObserver extends ContentObserver
{
	final DigitalClock clock;
	
	public ClockSettingsObserver(DigitalClock clock)
	{
		super(new Handler());
		this.clock = clock;
	}

    @Override
    public final void onChange(boolean selfChange)
    {
    	this.clock.updateTimeFormat();
    	this.clock.refreshTime();
    }
}
