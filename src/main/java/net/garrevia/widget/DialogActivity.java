/*
 * Builds a dimmed full-screen dialog in code: a 280 dp panel centred on screen holding a title,
 * the description and a row of two equal buttons. onCreate reads the extras once. name and path
 * stay in fields that the touch and click listeners reach through the static getters, because
 * those listeners are given the activity rather than the values. addTitle is static and takes any
 * Activity, so another screen can build the same title line and divider.
 */
package net.garrevia.widget;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.garrevia.main.AppUtils;

/**
 * Asks before a download: the app's name and description (extras "name", "des") with a download
 * button that downloads the extra "path", and a close button.
 */
public class DialogActivity extends Activity {
	private String name;
	private String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, which is why it comes first; the
		// panel draws its own title line instead of the system one.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		name = getIntent().getStringExtra("name");
		path = getIntent().getStringExtra("path");

		RelativeLayout root = new RelativeLayout(this);
		// The root covers the whole window behind the panel, so everything outside the 280 dp
		// panel shows this translucent backdrop.
		root.setBackgroundColor(0x99000000);
		BackgroundLayout panel = new BackgroundLayout(this);
		RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(AppUtils.dpToPx(this, 280),
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		panelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		root.addView(panel, panelParams);
		LinearLayout column = new LinearLayout(this);
		column.setOrientation(LinearLayout.VERTICAL);
		panel.addView(column, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));

		addTitle(this, column, name);

		TextView description = new TextView(this);
		description.setText(getIntent().getStringExtra("des"));
		description.setTextColor(Color.WHITE);
		description.setPadding(AppUtils.dpToPx(this, 10), AppUtils.dpToPx(this, 10), AppUtils.dpToPx(this, 10),
				AppUtils.dpToPx(this, 10));
		column.addView(description);
		// The divider is 2 raw pixels high rather than dp, so its thickness does not scale with
		// screen density.
		column.addView(new DividerLine(this), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 2));

		LinearLayout buttons = new LinearLayout(this);
		column.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				AppUtils.dpToPx(this, 48)));
		LinearLayout download = button("Download");
		download.setOnTouchListener(new DialogTouchListener(this, download, this));
		download.setOnClickListener(new DialogDownloadListener(this, this));
		// Width 0 with weight 1 on both buttons gives each half of whatever width the 2 px
		// vertical line leaves.
		buttons.addView(download, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1f));
		buttons.addView(new VerticalLineView(this), new LinearLayout.LayoutParams(2, LinearLayout.LayoutParams.FILL_PARENT));
		LinearLayout close = button("Close");
		close.setOnTouchListener(new DialogTouchListener(this, close, this));
		close.setOnClickListener(new DialogCloseListener(this));
		buttons.addView(close, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1f));

		setContentView(root);
	}

	/**
	 * A clickable LinearLayout that centres a white label; the caller's layout params decide its
	 * size.
	 */
	private LinearLayout button(String text) {
		LinearLayout layout = new LinearLayout(this);
		layout.setGravity(Gravity.CENTER);
		layout.setClickable(true);
		TextView label = new TextView(this);
		label.setText(text);
		label.setTextSize(18f);
		label.setTextColor(Color.WHITE);
		layout.addView(label);
		return layout;
	}

	/**
	 * These static accessors let the listener classes read the extras captured in onCreate; each
	 * returns null when its extra was absent from the intent.
	 */
	static String getName(DialogActivity activity) {
		return activity.name;
	}

	static String getPath(DialogActivity activity) {
		return activity.path;
	}

	/**
	 * Adds the screen's title line, white on the panel, and the divider under it.
	 */
	static void addTitle(Activity activity, LinearLayout column, String name) {
		TextView title = new TextView(activity);
		title.setText(name);
		title.setTextSize(20f);
		title.setTextColor(Color.WHITE);
		title.setPadding(AppUtils.dpToPx(activity, 10), AppUtils.dpToPx(activity, 8), 0, AppUtils.dpToPx(activity, 8));
		column.addView(title);
		column.addView(new DividerLine(activity), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 2));
	}
}
