/*
 * Robolectric tests that drive the task list and task editor screens through their real rows,
 * dialogs and buttons, then check what is listed and what the app schedules with the alarm
 * manager. The helpers tap preference rows, pick times, turn on actions and fire the next
 * scheduled alarm after moving the clock to its trigger time. Each test then checks the alarm's
 * effect on wifi and ring volume. addTask builds a Monday and Friday task, and savedTask saves one
 * from 8 to 9 and pauses and resumes the list screen before it is read. Every dialog step is
 * followed by idling the main looper so posted work runs before the next step or assertion.
 */
package pimi.lodoo.widgetsw.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pimi.lodoo.widgetsw.R;

// The app's own System.currentTimeMillis() follows SystemClock, so a test can move to an alarm's time.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "pimi.lodoo.widgetsw")
public class TasksTest
{
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The shadow records each alarm set through the app's AlarmManager. getNextScheduledAlarm
	 * removes the alarm it returns, while peekNextScheduledAlarm leaves it in place.
	 */
	private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

	private static void idle()
	{
		// Runs every task queued on the main looper, so dialog callbacks and preference updates
		// finish before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int row(ListView list, Object item)
	{
		// Matches by identity, not equals, so the row must hold the very Preference object found
		// by key.
		for (int i = 0; i < list.getCount(); i++)
			if (list.getItemAtPosition(i) == item)
				return i;
		// Fails the test at once when the item is absent, instead of clicking an invalid position.
		throw new AssertionError(item);
	}

	/** Taps the preference row and returns the dialog it opens. */
	private static AlertDialog tap(TaskModifyActivity screen, String key)
	{
		ListView list = screen.getListView();
		int i = row(list, screen.findPreference(key));
		// Builds the row view fresh and clicks it, passing the position as both position and id.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		// TimePickerDialog extends AlertDialog, so the same helper serves time rows and list rows.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static void pickTime(TaskModifyActivity screen, String key, int hour)
	{
		TimePickerDialog dialog = (TimePickerDialog) tap(screen, key);
		// Sets the picker to hour:00; the positive button then hands that time to the preference.
		dialog.updateTime(hour, 0);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static void useAction(TaskModifyActivity screen, String key, int item)
	{
		shadowOf(tap(screen, key)).clickOnItem(item);
		idle();
		ListView list = screen.getListView();
		// The row view is rebuilt after the choice has been applied, and clicking its action
		// switch enables the action.
		list.getAdapter().getView(row(list, screen.findPreference(key)), null, list).findViewById(R.id.action_switch).performClick();
	}

	/** Adds a task on the list and edits it: Monday and Friday, default ringtone, wifi off, ring volume 50. */
	private TaskModifyActivity addTask(ActivityController<TaskMainActivity> main, int startHour, int endHour)
	{
		main.get().findViewById(R.id.add_task).performClick();
		// Robolectric records the started intent instead of opening the screen, so the editor is
		// built from that intent.
		Intent edit = shadowOf(main.get()).getNextStartedActivity();
		TaskModifyActivity screen = Robolectric.buildActivity(TaskModifyActivity.class, edit).setup().get();
		pickTime(screen, "task_start", startHour);
		pickTime(screen, "task_end", endHour);
		AlertDialog days = tap(screen, "task_repeat");
		// Items 0 and 4 are Monday and Friday, which the list later shows as "Mon, Fri".
		shadowOf(days).clickOnItem(0);
		shadowOf(days).clickOnItem(4);
		days.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		ListView list = screen.getListView();
		// The ringtone action is switched on directly, without choosing anything from a dialog.
		list.getAdapter().getView(row(list, screen.findPreference("task_ringtone")), null, list).findViewById(R.id.action_switch).performClick();
		useAction(screen, "task_wifi", 0);
		useAction(screen, "task_volume", 5);
		// The editor finishes only when the save is accepted, which callers check with
		// isFinishing.
		screen.findViewById(R.id.save).performClick();
		return screen;
	}

	private ActivityController<TaskMainActivity> savedTask()
	{
		ActivityController<TaskMainActivity> main = Robolectric.buildActivity(TaskMainActivity.class).setup();
		// A refused save would leave the editor open and fail here.
		assertTrue(addTask(main, 8, 9).isFinishing());
		main.pause().resume();
		return main;
	}

	private ScheduledAlarm fireNextAlarm()
	{
		ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// Moving the clock to the trigger time makes the app see the time the alarm was due.
		SystemClock.setCurrentTimeMillis(alarm.getTriggerAtMs());
		try
		{
			alarm.operation.send();
		}
		catch (Exception e)
		{
			// send throws a checked exception when the PendingIntent is canceled; it is rethrown
			// so the test fails.
			throw new AssertionError(e);
		}
		idle();
		return alarm;
	}

	@Test
	public void addedTaskIsSavedAndListed()
	{
		ListView list = savedTask().get().getListView();
		assertEquals(1, list.getCount());
		View item = list.getAdapter().getView(0, null, list);
		// Accepts 8:00 with or without a leading zero, whichever the time format gives.
		assertTrue(((TextView) item.findViewById(R.id.timeDisplay)).getText().toString().matches("0?8:00"));
		assertTrue(((TextView) item.findViewById(R.id.timeDisplay2)).getText().toString().matches("0?9:00"));
		assertEquals("Mon, Fri", ((TextView) item.findViewById(R.id.daysOfWeek)).getText().toString());
	}

	@Test
	public void startAfterEndIsRefused()
	{
		TaskModifyActivity screen = addTask(Robolectric.buildActivity(TaskMainActivity.class).setup(), 9, 8);
		assertFalse(screen.isFinishing());
		// A 9 to 8 task is refused, so the editor stays open and shows this toast.
		assertEquals("Start time must be less than the End time.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void alarmRunsStartAndEndActions()
	{
		WifiManager wifi = app.getSystemService(WifiManager.class);
		AudioManager audio = app.getSystemService(AudioManager.class);
		wifi.setWifiEnabled(true);
		// Ring volume starts at 2 so the end action can be seen restoring it.
		audio.setStreamVolume(AudioManager.STREAM_RING, 2, 0);
		savedTask();

		Calendar start = Calendar.getInstance();
		start.setTimeInMillis(fireNextAlarm().getTriggerAtMs());
		assertEquals(8, start.get(Calendar.HOUR_OF_DAY));
		int day = start.get(Calendar.DAY_OF_WEEK);
		assertTrue(day == Calendar.MONDAY || day == Calendar.FRIDAY);
		assertFalse(wifi.isWifiEnabled());
		// Volume 50 sets half the maximum with integer division; a maximum of 7 would give 3.
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_RING) / 2, audio.getStreamVolume(AudioManager.STREAM_RING));

		// The end alarm comes one hour, 3600000 ms, after the start, matching the 8 to 9 window.
		assertEquals(start.getTimeInMillis() + 3600000L, fireNextAlarm().getTriggerAtMs());
		assertTrue(wifi.isWifiEnabled());
		assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_RING));
		// After both alarms have fired, exactly one alarm is left scheduled.
		assertEquals(1, alarms.getScheduledAlarms().size());
	}

	@Test
	public void startRunLateDropsOnlyTheRingtone()
	{
		WifiManager wifi = app.getSystemService(WifiManager.class);
		wifi.setWifiEnabled(true);
		savedTask();
		ScheduledAlarm start = alarms.getNextScheduledAlarm();
		// Fires the start alarm 31 minutes late; wifi is still turned off and the end alarm still
		// follows one hour after the scheduled start.
		SystemClock.setCurrentTimeMillis(start.getTriggerAtMs() + 31 * 60000L);
		try
		{
			start.operation.send();
		}
		catch (Exception e)
		{
			throw new AssertionError(e);
		}
		idle();
		assertFalse(wifi.isWifiEnabled());
		assertEquals(start.getTriggerAtMs() + 3600000L, alarms.peekNextScheduledAlarm().getTriggerAtMs());
	}

	@Test
	public void taskSavedInsideItsWindowRunsFromItsNextStart()
	{
		AudioManager audio = app.getSystemService(AudioManager.class);
		audio.setStreamVolume(AudioManager.STREAM_RING, 2, 0);
		Calendar monday = Calendar.getInstance();
		// (DAY_OF_WEEK + 5) % 7 counts days since Monday, so this moves to the next Monday. From
		// Wednesday (4) it adds 7 - 2 = 5 days, and on a Monday it adds a full 7.
		monday.add(Calendar.DAY_OF_YEAR, 7 - (monday.get(Calendar.DAY_OF_WEEK) + 5) % 7);
		monday.set(Calendar.HOUR_OF_DAY, 8);
		monday.set(Calendar.MINUTE, 30);
		SystemClock.setCurrentTimeMillis(monday.getTimeInMillis());
		savedTask();

		Calendar start = Calendar.getInstance();
		start.setTimeInMillis(fireNextAlarm().getTriggerAtMs());
		// Saved at 8:30 on Monday, inside the window, the first start that fires is Friday's, not
		// that Monday's.
		assertEquals(Calendar.FRIDAY, start.get(Calendar.DAY_OF_WEEK));
		assertEquals(8, start.get(Calendar.HOUR_OF_DAY));
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_RING) / 2, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(start.getTimeInMillis() + 3600000L, fireNextAlarm().getTriggerAtMs());
		assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_RING));
	}

	@Test
	public void cancelDropsNewTaskAndRepeatPicks()
	{
		ActivityController<TaskMainActivity> main = Robolectric.buildActivity(TaskMainActivity.class).setup();
		main.get().findViewById(R.id.add_task).performClick();
		TaskModifyActivity screen = Robolectric.buildActivity(TaskModifyActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
		AlertDialog days = tap(screen, "task_repeat");
		shadowOf(days).clickOnItem(2);
		days.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		// The negative button discards the pick of item 2, so the summary keeps "Never".
		assertEquals("Never", screen.findPreference("task_repeat").getSummary().toString());
		days = tap(screen, "task_repeat");
		shadowOf(days).clickOnItem(3);
		days.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Thursday", screen.findPreference("task_repeat").getSummary().toString());
		screen.findViewById(R.id.cancel).performClick();
		main.pause().resume();
		// Cancel on a new task leaves nothing in the list.
		assertEquals(0, main.get().getListView().getCount());
	}

	@Test
	public void taskDisabledFromListThenDeleted()
	{
		ListView list = savedTask().get().getListView();
		View item = list.getAdapter().getView(0, null, list);
		// Switching the task off from its list row removes its alarms.
		item.findViewById(R.id.alarmButton).performClick();
		assertTrue(alarms.getScheduledAlarms().isEmpty());

		// A long click asks for confirmation, and its positive button deletes the task.
		list.getOnItemLongClickListener().onItemLongClick(list, item, 0, list.getItemIdAtPosition(0));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0, list.getCount());
	}

	@Test
	public void bootSchedulesEnabledTasksAgain()
	{
		savedTask();
		ScheduledAlarm before = alarms.getNextScheduledAlarm();
		// getNextScheduledAlarm removed the only alarm, so the boot broadcast has to schedule it
		// again.
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		// Setting the package sends the broadcast to the app's own receiver.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
		idle();
		assertEquals(before.getTriggerAtMs(), alarms.peekNextScheduledAlarm().getTriggerAtMs());
	}
}
