/*
 * Shows two times side by side, one from each of two calendars, each with its own AM/PM highlight,
 * in a 24-hour or 12-hour pattern that follows the system setting. Inflation finds the two text
 * views and builds both calendars, and this must happen before any refresh. While attached, the
 * view holds a broadcast receiver for time ticks and time or zone changes, registered only when
 * auto-update is on, plus a settings observer, and it removes them on detach. With auto-update
 * off, callers supply the calendars through setCalendars, and refreshes do not move those times.
 */
package pimi.lodoo.widgetsw.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import pimi.lodoo.widgetsw.R;

public class DigitalClock extends LinearLayout {
	private ContentObserver mFormatChangeObserver;

	/**
	 * Guards against registering twice when attach runs again without a detach in between.
	 */
	private boolean mAttached;

	Calendar mCalendar;

	private String mFormat;
	private Context mCtx;
	private TextView mHoursTime;
	private AmPmViews mAmPm;

	private Calendar mCalendarSecond;
	private TextView mHoursTimeSecond;

	/* handler on which the time broadcasts are delivered */
	private final Handler mHandler = new Handler();

	private final BroadcastReceiver mIntentReceiver = new TimeZoneReceiver(
			this);

	/**
	 * @param context  The Context the view is running in.
	 */
	public DigitalClock(Context context) {
		this(context, null);
		mCtx = context;

	}

	/**
	 * @param context  The Context the view is running in.
	 * @param attrs    The attributes of the XML tag that is inflating the view.
	 */
	@SuppressWarnings("deprecation")
	public DigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCtx = context;
	}

	/* when false, the calendars are set from outside and not followed to the current time */
	boolean mAutoUpdate = true;

	/**
	 * Update the displayed time
	 */
	final void refreshTime() {
		// With auto-update on, both calendars are reset to now, so the two displays show the same
		// instant; otherwise they keep whatever setCalendars gave.
		if(mAutoUpdate){
		mCalendar.setTimeInMillis(System.currentTimeMillis());
		mCalendarSecond.setTimeInMillis(System.currentTimeMillis());
		}
		CharSequence newTime = DateFormat.format(mFormat, mCalendar);
		CharSequence newTimeSecond = DateFormat.format(mFormat, mCalendarSecond);

		mHoursTime.setText(newTime);
		mHoursTimeSecond.setText(newTimeSecond);

		mAmPm.highlightAm(mCalendar.get(Calendar.AM_PM) == Calendar.AM);

		mAmPm.highlightAm2(mCalendarSecond.get(Calendar.AM_PM) == Calendar.AM);
	}

	final void updateTimeFormat() {
		// "kk:mm" gives hours 1 to 24, for example 13:05, while "h:mm" gives 1:05 with no leading
		// zero.
		mFormat = DateFormat.is24HourFormat(mCtx) ? "kk:mm"
				: "h:mm";
		// The AM/PM views are shown only for the 12-hour pattern.
		mAmPm.setAmPmVisible(mFormat == "h:mm");
	}

	final void disableAutoUpdate() {	mAutoUpdate = false;
	}

	public final void setContext(Context context) {
		mCtx = context;
	}

	/**
	 * Holds the caller's calendars by reference, so later changes to them appear on the next
	 * refresh; onFinishInflate must have run first because refreshTime writes to the views.
	 */
	final void setCalendars(Calendar start, Calendar end) {
		mCalendar = start;
		mCalendarSecond = end;
		refreshTime();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!mAttached) {
			mAttached = true;
			if (mAutoUpdate) {
				final IntentFilter filter = new IntentFilter();
				filter.addAction(Intent.ACTION_TIME_TICK);
				filter.addAction(Intent.ACTION_TIME_CHANGED);
				filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
				mCtx.registerReceiver(mIntentReceiver, filter, null, mHandler);
			}

			// Watch system settings for time format changes, then refresh the display
			mFormatChangeObserver = new ClockSettingsObserver(this);
			mCtx.getContentResolver().registerContentObserver(
					Settings.System.CONTENT_URI, true, mFormatChangeObserver);
			refreshTime();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mAttached) {
			mAttached = false;

			// Stop a running background animation
			final Drawable drawable = getBackground();
			if (drawable instanceof AnimationDrawable)
				((AnimationDrawable) drawable).stop();

			// Unregisters under the same flag that decided registration on attach.
			if (mAutoUpdate) {
				mCtx.unregisterReceiver(mIntentReceiver);
			}
			mCtx.getContentResolver().unregisterContentObserver(
					mFormatChangeObserver);
		}

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mHoursTime = (TextView) findViewById(R.id.timeDisplay);
		mHoursTimeSecond = (TextView) findViewById(R.id.timeDisplay2);
		mAmPm = new AmPmViews(this);
		// The calendars are created here, so refreshTime and setCalendars work only after
		// inflation.
		mCalendar = Calendar.getInstance();
		mCalendarSecond = Calendar.getInstance();
		updateTimeFormat();
	}

}
