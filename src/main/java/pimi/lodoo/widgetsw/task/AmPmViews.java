/*
 * Holds the two AM/PM indicator rows found inside a given view and switches their visibility and
 * label colours. The constructor looks up both layouts, their AM and PM labels and the on and off
 * colours once, so later calls only set view properties.
 */
package pimi.lodoo.widgetsw.task;

import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import pimi.lodoo.widgetsw.R;

final class AmPmViews
{
	private LinearLayout amPmLayout;
	private LinearLayout amPmLayout2;
	private TextView amText;
	private TextView pmText;
	private TextView amText2;
	private TextView pmText2;
	private int colorOn;
	private int colorOff;

	AmPmViews(View view)
	{
		amPmLayout = (LinearLayout) view.findViewById(R.id.am_pm);
		amPmLayout2 = (LinearLayout) view.findViewById(R.id.am_pm2);
		// The labels are searched inside their own layouts, so the view passed in must contain
		// both R.id.am_pm and R.id.am_pm2.
		this.amText = (TextView) amPmLayout.findViewById(R.id.am);
		this.pmText = (TextView) amPmLayout.findViewById(R.id.pm);
		this.amText2 = (TextView) amPmLayout2.findViewById(R.id.am2);
		this.pmText2 = (TextView) amPmLayout2.findViewById(R.id.pm2);
		Resources r = view.getResources();
		this.colorOn = r.getColor(R.color.ampm_on);
		this.colorOff = r.getColor(R.color.ampm_off);
	}

	final void setAmPmVisible(boolean visibility)
	{
		this.amPmLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
		this.amPmLayout2.setVisibility(visibility ? View.VISIBLE : View.GONE);
	}

	/**
	 * The two colours are exclusive: true paints AM with the on colour and PM with the off colour,
	 * and false swaps them, so exactly one label of the pair stands out.
	 */
	final void highlightAm(boolean highlight)
	{
		this.amText.setTextColor(highlight ? this.colorOn : this.colorOff);
		this.pmText.setTextColor(highlight ? this.colorOff : this.colorOn);
	}

	/**
	 * Works like highlightAm but on the second row, so each row can mark a different half of the
	 * day.
	 */
	final void highlightAm2(boolean highlight)
	{
		this.amText2.setTextColor(highlight ? this.colorOn : this.colorOff);
		this.pmText2.setTextColor(highlight ? this.colorOff : this.colorOn);
	}
}
