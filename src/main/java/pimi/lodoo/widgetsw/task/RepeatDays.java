/*
 * Stores the weekdays a task repeats on as a 7-bit mask, with bit 0 for Monday through bit 6 for
 * Sunday. From it the class computes how many days ahead the next set day is, builds a readable
 * list of day names, and produces a boolean array for a multi-choice dialog.
 */
package pimi.lodoo.widgetsw.task;

import android.content.Context;

import java.text.DateFormatSymbols;
import java.util.Calendar;

import pimi.lodoo.widgetsw.R;

final class RepeatDays
{
	private int bits = 0;

	private static int[] dayIndexes = new int[] { Calendar.MONDAY,
			Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
			Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY };

	RepeatDays(int b)
	{
		this.bits = b;
	}

	private boolean isBitSet(int bit)
	{
		return (this.bits & (1 << bit)) > 0;
	}

	public int getBits()
	{
		return this.bits;
	}

	public int nextDayIndex(Calendar calendar)
	{
		if (this.bits == 0)
			return -1;

		// Calendar numbers Sunday as 1 and Saturday as 7; adding 5 mod 7 maps Monday (2) to 0 and
		// Sunday (1) to 6, matching the bit order.
		int today = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		// Counts days ahead, with 0 meaning today: on Wednesday (bit 2) with only Friday (bit 4)
		// set, the loop stops at i = 2.
		int i = 0;
		while (i < 7 && !isBitSet((today + i) % 7))
			i++;
		return i;
	}

	public String describe(Context context, boolean tableFormat)
	{
		StringBuilder sbuf = new StringBuilder();

		if (this.bits == 0)
		{
			if (tableFormat)
				return context.getText(R.string.never).toString();
			else
				return "";
		}
		else if (this.bits == 127)
		{
			return context.getText(R.string.every_day).toString();
		}

		int bits = this.bits;
		int numSet = 0;
		// Counts the set bits so that the name style can be chosen and the separators placed.
		while (bits > 0)
		{
			if ((bits & 1) == 1)
				numSet++;
			bits = bits >> 1;
		}

		DateFormatSymbols dfs = new DateFormatSymbols();
		// A single day is written in full and several days use short names, e.g. bits 5 (Monday
		// and Wednesday) give two short names joined by day_concat.
		String[] dayList = (numSet > 1) ? dfs.getShortWeekdays()
				: dfs.getWeekdays();
		for (int i = 0; i < 7; i++)
		{
			if ((this.bits & (1 << i)) != 0)
			{
				sbuf.append(dayList[dayIndexes[i]]);
				numSet--;
				// numSet counts down, so a separator goes between names and never after the last
				// one.
				if (numSet > 0)
				{
					sbuf.append(context.getText(R.string.day_concat));
				}
			}
		}

		return sbuf.toString();
	}

	public void setBit(int bit, boolean set)
	{
		if (set)
			this.bits |= (1 << bit);
		else
			this.bits &= ~(1 << bit);
	}

	public void copyFrom(RepeatDays repeatDays)
	{
		this.bits = repeatDays.bits;
	}

	public boolean[] toBooleanArray()
	{
		boolean[] ret = new boolean[7];
		for (int i = 0; i < 7; i++)
		{
			ret[i] = isBitSet(i);
		}
		return ret;
	}

	public boolean isAnyDaySet()
	{
		return this.bits != 0;
	}
}
