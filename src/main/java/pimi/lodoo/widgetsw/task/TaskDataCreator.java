/*
 * Parcelable creator that rebuilds a TaskData through its Parcel constructor and allocates
 * TaskData arrays of the requested size.
 */
package pimi.lodoo.widgetsw.task;

import android.os.Parcel;
import android.os.Parcelable;

final class TaskDataCreator implements Parcelable.Creator<TaskData>
{
	@Override
	public final TaskData createFromParcel(Parcel p)
	{
		return new TaskData(p);
	}
	
	@Override
	public final TaskData[] newArray(int size)
	{
		return new TaskData[size];
	}
}
