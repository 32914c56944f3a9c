/*
 * Holds one task, built either from a tasks-table cursor or from a parcel, and written back to a
 * parcel so a scheduled alarm can carry it. The parcel constructor reads fields in exactly the
 * order writeToParcel writes them, so any new field must go in the same place in both.
 */
package pimi.lodoo.widgetsw.task;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the tasks table. type and the two millis fields are filled in when an alarm is
 * set: type 0 is the start run, 1 the end run.
 */
public final class TaskData implements Parcelable
{
	public static final Parcelable.Creator<TaskData> CREATOR = new TaskDataCreator();

	int id;
	boolean enabled;
	int startHour;
	int startMinute;
	int endHour;
	int endMinute;
	RepeatDays repeatDays;
	String label;
	int type;
	long startMillis;
	long endMillis;

	TaskData(Cursor c)
	{
		this.id = c.getInt(c.getColumnIndex("_id"));
		// Only the stored value 1 counts as enabled; any other number reads as disabled.
		this.enabled = c.getInt(c.getColumnIndex("enabled")) == 1;
		this.startHour = c.getInt(c.getColumnIndex("starthour"));
		this.startMinute = c.getInt(c.getColumnIndex("startminutes"));
		this.endHour = c.getInt(c.getColumnIndex("endhour"));
		this.endMinute = c.getInt(c.getColumnIndex("endminutes"));
		this.repeatDays = new RepeatDays(c.getInt(c.getColumnIndex("daysofweek")));
		this.label = c.getString(c.getColumnIndex("message"));
		// type is not read from the cursor and stays 0 until scheduleNext sets it.
		this.startMillis = c.getLong(c.getColumnIndex("starttime"));
		this.endMillis = c.getLong(c.getColumnIndex("endtime"));
	}

	TaskData(Parcel p)
	{
		this.id = p.readInt();
		this.enabled = p.readInt() == 1;
		this.startHour = p.readInt();
		this.startMinute = p.readInt();
		this.endHour = p.readInt();
		this.endMinute = p.readInt();
		this.repeatDays = new RepeatDays(p.readInt());
		this.label = p.readString();
		this.type = p.readInt();
		this.startMillis = p.readLong();
		this.endMillis = p.readLong();
	}

	@Override
	public final int describeContents()
	{
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel p, int flags)
	{
		p.writeInt(this.id);
		p.writeInt(this.enabled ? 1 : 0);
		p.writeInt(this.startHour);
		p.writeInt(this.startMinute);
		p.writeInt(this.endHour);
		p.writeInt(this.endMinute);
		// The repeat days travel as their bit value and are rebuilt with new RepeatDays when read.
		p.writeInt(this.repeatDays.getBits());
		p.writeString(this.label);
		p.writeInt(this.type);
		p.writeLong(this.startMillis);
		p.writeLong(this.endMillis);
	}
}
