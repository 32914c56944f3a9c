package net.garrevia.floatwindow;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;

import java.util.Timer;

import net.garrevia.notify.TimeGate;
import net.garrevia.util.NetworkUtils;

/**
 * Checks twice a second (FloatWindowCheckTask) whether the floating button shows: once ten minutes
 * have passed since the first start, while the app is in the foreground, the screen is on and
 * unlocked and the network is up (its tap opens Recommend).
 */
public class FloatWindowService extends Service {
	private final Handler handler = new Handler();
	private Timer timer;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (timer == null) {
			timer = new Timer();
			timer.scheduleAtFixedRate(new FloatWindowCheckTask(this), 0, 500);
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		timer.cancel();
		timer = null;
		FloatWindowManager.hideFloatWindow(getApplicationContext());
	}

	static Handler getHandler(FloatWindowService service) {
		return service.handler;
	}

	// The lock screen is up.
	static boolean isSuppressed(FloatWindowService service) {
		return ((KeyguardManager) service.getSystemService(KEYGUARD_SERVICE)).isKeyguardLocked();
	}

	// The screen is off.
	static boolean isPaused(FloatWindowService service) {
		return !((PowerManager) service.getSystemService(POWER_SERVICE)).isInteractive();
	}

	// The app is not in the foreground.
	static boolean isBlocked(FloatWindowService service) {
		ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
		ActivityManager.getMyMemoryState(info);
		return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
	}

	// No network for Recommend.
	static boolean isDisabled(FloatWindowService service) {
		return !NetworkUtils.isNetworkAvailable(service);
	}

	// Ten minutes have passed since the first start.
	static boolean canShow(FloatWindowService service) {
		return TimeGate.isTenMinutesPassed(service);
	}
}
