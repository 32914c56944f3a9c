/*
 * Lets the user pick repeat weekdays in a multi-choice dialog and shows a summary of the chosen
 * days. Two RepeatDays objects split the work: repeatDays holds the committed choice, and
 * pendingDays collects edits while the dialog is open. Closing the dialog either copies pending
 * into committed or resets pending.
 */
package pimi.lodoo.widgetsw.task;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

import java.text.DateFormatSymbols;
import java.util.Calendar;

public class RepeatPreference extends ListPreference {
	private RepeatDays repeatDays = new RepeatDays(0);

    RepeatDays pendingDays = new RepeatDays(0);
	
	
	
	 public RepeatPreference(Context context, AttributeSet attrs) {
	        super(context, attrs);
	        String[] week = new DateFormatSymbols().getWeekdays();
	     
	        // getWeekdays is indexed by the Calendar day constants, so this list puts Monday first
	        // and Sunday last, using the default locale's names.
	        String[] entries = { week[Calendar.MONDAY], week[Calendar.TUESDAY],
	                week[Calendar.WEDNESDAY], week[Calendar.THURSDAY],
	                week[Calendar.FRIDAY], week[Calendar.SATURDAY],
	                week[Calendar.SUNDAY]
	        };

	        setEntries(entries);
	        setEntryValues(entries);
	    }
	 
	 /**
	  * Returns the live committed object, not a copy.
	  */
	 public final RepeatDays getRepeatDays() {
			return repeatDays;
		}

		public final void setRepeatDays(RepeatDays repeatDays) {
			// Copies into both objects so that a cancelled dialog falls back to this value.
			this.repeatDays.copyFrom(repeatDays);
			this.pendingDays.copyFrom(repeatDays);

			setSummary(repeatDays.describe(getContext(), true));
		}
		

		@Override
		protected void onDialogClosed(boolean positiveResult) {
			// Only a positive close commits the edits gathered in pendingDays; any other drops them.
			if (positiveResult) {
				repeatDays.copyFrom(pendingDays);
				setSummary(repeatDays.describe(getContext(), true));
			} else
				pendingDays.copyFrom(repeatDays);
		}
		
		@Override
	    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
	        // Checked item i mirrors bit i of repeatDays.
	        builder.setMultiChoiceItems(getEntries(), repeatDays.toBooleanArray(),
	                new RepeatClickListener(this));
	    }
}
