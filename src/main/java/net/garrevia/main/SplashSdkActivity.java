package net.garrevia.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.garrevia.floatwindow.FloatWindowService;
import net.garrevia.notify.TimeGate;
import net.garrevia.util.NetworkClient;
import net.garrevia.util.PrefsHelper;
import net.garrevia.widget.PackService;

/**
 * The launcher: shows the app's icon and name for two seconds, then opens the host app's main
 * screen through the action "<package>.fgdirect.to" and asks the server for the latest version.
 * It also starts the full-screen recommendation (SHOWVIEW, once a day) and the floating button
 * (MOVEVIEW).
 */
public class SplashSdkActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		ImageView icon = new ImageView(this);
		icon.setImageDrawable(getApplicationInfo().loadIcon(getPackageManager()));
		layout.addView(icon);
		TextView name = new TextView(this);
		name.setText(AppUtils.getAppName(this));
		layout.addView(name);
		setContentView(layout);

		// The first start is the day TimeGate.isTenMinutesPassed counts from.
		if (PrefsHelper.getLong(this, "daytime", 0) == 0)
			PrefsHelper.putLong(this, "daytime", System.currentTimeMillis());
		if ("1".equals(AppUtils.getShowViewConfig(this)) && TimeGate.isShowDue(this))
			startService(new Intent(this, PackService.class));
		if ("1".equals(AppUtils.getMoveViewConfig(this)))
			startService(new Intent(this, FloatWindowService.class));

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(getPackageName() + ".fgdirect.to"));
				// Asked after the main screen opens, so that the update prompt comes on top of it.
				NetworkClient.request("/update/getUpdate.html?app_id=" + AppUtils.getAppId(SplashSdkActivity.this)
						+ "&package=" + getPackageName(), null, new UpdateCheckHandler(SplashSdkActivity.this));
				finish();
			}
		}, 2000);
	}
}
