/*
 * Stores task and switch rows in TaskDatabase, chooses the next alarm, and copies all tasks to and
 * from an XML file. Changes to task rows end in scheduleNext, which works out each enabled task's
 * next start and end with calculateTime and sets one exact wake-up alarm for the earliest of them,
 * with the chosen TaskData packed into the intent. A start chosen this way is written back as the
 * task's starttime, and that stored value is what later allows the matching end to be picked.
 * Import deletes every task, inserts rows as the parser meets them, and then reschedules.
 */
package pimi.lodoo.widgetsw.task;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Parcel;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import pimi.lodoo.widgetsw.TaskDatabase;

/**
 * Task storage helpers and the single alarm that carries the next start or end run to
 * TaskReceiver. The backup file is ".switchpro/tasks" on external storage.
 */
public final class TaskBackup
{
	static void addAction(TaskDatabase db, int taskId, int type, String value, String value2)
	{
		ContentValues values = new ContentValues(4);
		values.put("taskid", Integer.valueOf(taskId));
		values.put("switchid", Integer.valueOf(type));
		values.put("param1", value);
		values.put("param2", value2);
		db.insertSwitch(values);
	}

	/**
	 * Updates the switch row matched by task id and type; only param1 and param2 change.
	 */
	static void saveActionValue(TaskDatabase db, int taskId, int type, String value, String value2)
	{
		ContentValues values = new ContentValues(2);
		values.put("param1", value);
		values.put("param2", value2);
		db.updateSwitch(taskId, type, values);
	}

	static List<TaskAction> getTaskActions(TaskDatabase db, int taskId)
	{
		List<TaskAction> actions = new ArrayList<TaskAction>();
		Cursor c = db.getSwitches(taskId);
		while (c.moveToNext())
			actions.add(new TaskAction(taskId, c.getInt(c.getColumnIndex("switchid")), c.getString(c.getColumnIndex("param1")), c.getString(c.getColumnIndex("param2"))));
		c.close();
		return actions;
	}

	/**
	 * The next moment at hour:minute after now, moved on to the next set day when days has any.
	 */
	static Calendar calculateTime(int hour, int minute, RepeatDays days)
	{
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		int nowHour = c.get(Calendar.HOUR_OF_DAY);
		int nowMinute = c.get(Calendar.MINUTE);
		// A time equal to the current minute counts as past: at 14:30, asking for 14:30 gives
		// tomorrow at 14:30, while 14:31 gives today.
		if (hour < nowHour || (hour == nowHour && minute <= nowMinute))
			c.add(Calendar.DAY_OF_YEAR, 1);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		int addDays = days.nextDayIndex(c);
		if (addDays > 0)
			c.add(Calendar.DAY_OF_YEAR, addDays);
		return c;
	}

	static void setTaskEnabled(TaskDatabase db, int id, boolean enabled)
	{
		ContentValues values = new ContentValues(3);
		values.put("enabled", Integer.valueOf(enabled ? 1 : 0));
		Cursor c = db.getTask(id);
		// Disabling only writes enabled 0, and the task drops out of scheduling because
		// scheduleNext reads only enabled tasks.
		if (enabled && c.moveToFirst())
		{
			// A one-shot task gets fresh absolute times, as on save.
			TaskData task = new TaskData(c);
			// A repeating task gets starttime 0 instead, which opens no window: endMillis minus 0
			// is never under a day, so its end is not picked until a start alarm stores a real
			// starttime.
			if (!task.repeatDays.isAnyDaySet())
			{
				values.put("starttime", Long.valueOf(calculateTime(task.startHour, task.startMinute, task.repeatDays).getTimeInMillis()));
				values.put("endtime", Long.valueOf(calculateTime(task.endHour, task.endMinute, task.repeatDays).getTimeInMillis()));
			}
			else
				values.put("starttime", Long.valueOf(0L));
		}
		c.close();
		db.updateTask(id, values);
		scheduleNext(db);
	}

	static void cancelTask(TaskDatabase db, int id)
	{
		db.deleteTask(id);
		scheduleNext(db);
	}

	/**
	 * Sets the one alarm to the earliest start or end among the enabled tasks, or cancels it when
	 * there is none. A start that is set is stored as the task's starttime.
	 */
	static void scheduleNext(TaskDatabase db)
	{
		Context context = db.getContext();
		long now = System.currentTimeMillis();
		TaskData next = null;
		long nextTime = Long.MAX_VALUE;
		Cursor c = db.getEnabledTasks();
		while (c.moveToNext())
		{
			TaskData task = new TaskData(c);
			// The start last set for the task (one-shot tasks keep the one set on save): an end is
			// due only in the window that this start opened, for the end run restores what it saved.
			long setStart = task.startMillis;
			// Repeating tasks get both times recomputed from the clock on each pass, while
			// one-shot tasks keep the times stored on save. A one-shot end earlier than its start
			// gets a day added: computed at 01:00, a 22:00 start and a 02:00 end both land today,
			// so the end moves to tomorrow at 02:00.
			if (task.repeatDays.isAnyDaySet())
			{
				task.startMillis = calculateTime(task.startHour, task.startMinute, task.repeatDays).getTimeInMillis();
				task.endMillis = calculateTime(task.endHour, task.endMinute, task.repeatDays).getTimeInMillis();
			}
			else if (task.endMillis < task.startMillis)
				task.endMillis += AlarmManager.INTERVAL_DAY;
			// The start is tested first, and the end below replaces it only when strictly earlier,
			// so a start and an end at the same moment resolve to the start run.
			if (task.startMillis > now && task.startMillis < nextTime)
			{
				next = task;
				nextTime = task.startMillis;
				task.type = 0;
			}
			// An end is due only after a start at or before now that lies less than a day earlier.
			// With a stored start of 08:00 today, now 12:00 and an end of 17:00, the gap is 9
			// hours, so 17:00 competes with tomorrow's 08:00 start and wins.
			if (task.endMillis > now && task.endMillis < nextTime && setStart <= now && task.endMillis - setStart < AlarmManager.INTERVAL_DAY)
			{
				next = task;
				nextTime = task.endMillis;
				task.type = 1;
			}
		}
		c.close();

		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, TaskReceiver.class);
		if (next == null)
		{
			// The cancel uses the same target class and request code 0 as the alarm set below, so
			// it matches that pending intent.
			am.cancel(PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
			return;
		}
		if (next.type == 0)
		{
			// This stored start is what the end test above reads back as setStart on later passes.
			ContentValues values = new ContentValues(1);
			values.put("starttime", Long.valueOf(nextTime));
			db.updateTask(next.id, values);
		}
		Parcel out = Parcel.obtain();
		next.writeToParcel(out, 0);
		// The task travels as raw parcel bytes, which the TaskData parcel constructor can rebuild
		// after unmarshalling.
		intent.putExtra("intent.extra.alarm_raw", out.marshall());
		out.recycle();
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent, so each call replaces
		// the previous alarm and its extra.
		am.setExact(AlarmManager.RTC_WAKEUP, nextTime, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
	}

	static void initTasks(TaskDatabase db)
	{
		scheduleNext(db);
	}

	/**
	 * Disables the one-shot tasks whose end time has already passed.
	 */
	static void restoreTasks(TaskDatabase db)
	{
		long now = System.currentTimeMillis();
		Cursor c = db.getEnabledTasks();
		while (c.moveToNext())
		{
			TaskData task = new TaskData(c);
			if (!task.repeatDays.isAnyDaySet() && task.endMillis < now)
			{
				ContentValues values = new ContentValues(1);
				values.put("enabled", Integer.valueOf(0));
				db.updateTask(task.id, values);
			}
		}
		c.close();
	}

	private static File backupFile()
	{
		return new File(Environment.getExternalStorageDirectory().getPath() + File.separator + ".switchpro", "tasks");
	}

	/**
	 * Writes every task with its switches. Returns false when storage is not mounted or the
	 * write fails.
	 */
	public static boolean exportTasks(TaskDatabase db)
	{
		try
		{
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
				return false;
			// The whole document is built in a StringWriter first, so the file is opened only
			// after every task has been read.
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "switchpro");
			Cursor c = db.getAllTasks();
			while (c.moveToNext())
			{
				TaskData task = new TaskData(c);
				serializer.startTag("", "task");
				serializer.attribute("", "starthour", String.valueOf(task.startHour));
				serializer.attribute("", "startminutes", String.valueOf(task.startMinute));
				serializer.attribute("", "endhour", String.valueOf(task.endHour));
				serializer.attribute("", "endminutes", String.valueOf(task.endMinute));
				serializer.attribute("", "daysofweek", String.valueOf(task.repeatDays.getBits()));
				serializer.attribute("", "starttime", String.valueOf(task.startMillis));
				serializer.attribute("", "endtime", String.valueOf(task.endMillis));
				serializer.attribute("", "enabled", task.enabled ? "1" : "0");
				serializer.attribute("", "message", task.label);
				List<TaskAction> actions = getTaskActions(db, task.id);
				for (int i = 0; i < actions.size(); i++)
				{
					TaskAction action = actions.get(i);
					serializer.startTag("", "switch");
					serializer.attribute("", "switchid", String.valueOf(action.type));
					serializer.attribute("", "param1", action.value);
					serializer.attribute("", "param2", action.value2);
					serializer.endTag("", "switch");
				}
				serializer.endTag("", "task");
			}
			c.close();
			serializer.endTag("", "switchpro");
			serializer.endDocument();

			File file = backupFile();
			// Only the ".switchpro" folder is created, with mkdir; if it still does not exist,
			// opening the stream throws and the method returns false.
			if (!file.getParentFile().exists())
				file.getParentFile().mkdir();
			FileOutputStream os = new FileOutputStream(file);
			os.write(writer.toString().getBytes("UTF-8"));
			os.close();
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Replaces all tasks with those in the backup file, then sets the alarm again. Returns false
	 * when there is no backup, leaving the tasks as they are.
	 */
	public static boolean importTasks(TaskDatabase db)
	{
		try
		{
			File file = backupFile();
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) || !file.exists())
				return false;
			FileInputStream is = new FileInputStream(file);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, null);

			// Existing tasks are deleted by _id before parsing, so the file's tasks replace them
			// rather than adding to them.
			Cursor c = db.getAllTasks();
			while (c.moveToNext())
				db.deleteTask(c.getInt(c.getColumnIndex("_id")));
			c.close();

			// Each switch element is attached to the task inserted most recently, which works
			// because export writes each task's switches inside that task.
			int taskId = -1;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next())
			{
				if (event != XmlPullParser.START_TAG)
					continue;
				if (parser.getName().equals("task"))
				{
					ContentValues values = new ContentValues(9);
					values.put("starthour", Integer.valueOf(parser.getAttributeValue("", "starthour")));
					values.put("startminutes", Integer.valueOf(parser.getAttributeValue("", "startminutes")));
					values.put("endhour", Integer.valueOf(parser.getAttributeValue("", "endhour")));
					values.put("endminutes", Integer.valueOf(parser.getAttributeValue("", "endminutes")));
					values.put("daysofweek", Integer.valueOf(parser.getAttributeValue("", "daysofweek")));
					values.put("starttime", Long.valueOf(parser.getAttributeValue("", "starttime")));
					values.put("endtime", Long.valueOf(parser.getAttributeValue("", "endtime")));
					values.put("enabled", Integer.valueOf(parser.getAttributeValue("", "enabled")));
					values.put("message", parser.getAttributeValue("", "message"));
					taskId = db.insertTask(values);
				}
				else if (parser.getName().equals("switch"))
				{
					addAction(db, taskId, Integer.parseInt(parser.getAttributeValue("", "switchid")), parser.getAttributeValue("", "param1"), parser.getAttributeValue("", "param2"));
				}
			}
			is.close();
			scheduleNext(db);
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
}
