/*
 * Shows an update prompt built in code: a close mark, a message naming this app, and two
 * equal-width text buttons. The download URL from the "path" extra is kept in a field that the
 * listeners read through getDownloadUrl. Each button gets both a click listener and a touch
 * listener, and each touch listener is constructed with the button and the activity.
 */
package net.garrevia.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.garrevia.main.AppUtils;

/**
 * The update prompt: download the newer version from the "path" extra, go back, or close.
 */
public class UpDateActivity extends Activity {
	private String downloadUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		downloadUrl = getIntent().getStringExtra("path");

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView close = new TextView(this);
		close.setText("\u00d7");
		close.setTextSize(24);
		close.setGravity(Gravity.RIGHT);
		close.setOnClickListener(new UpdateCloseListener(this));
		layout.addView(close);
		TextView message = new TextView(this);
		message.setText("A new version of " + AppUtils.getAppName(this) + " is available.");
		message.setPadding(20, 20, 20, 20);
		layout.addView(message);

		LinearLayout buttons = new LinearLayout(this);
		Button download = new Button(this);
		download.setText("Download");
		// Colour 0 is fully transparent, so only the button's text shows.
		download.setBackgroundColor(0);
		download.setOnClickListener(new UpdateDownloadClickListener(this));
		download.setOnTouchListener(new UpdateDownloadTouchListener(this, download, this));
		// Width 0 with weight 1 on both buttons splits the row equally between Download and Back.
		buttons.addView(download, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		Button back = new Button(this);
		back.setText("Back");
		back.setBackgroundColor(0);
		back.setOnClickListener(new UpdateBackListener(this));
		back.setOnTouchListener(new UpdateCancelTouchListener(this, back, this));
		buttons.addView(back, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		layout.addView(buttons);
		setContentView(layout);
	}

	static String getDownloadUrl(UpDateActivity activity) {
		return activity.downloadUrl;
	}
}
