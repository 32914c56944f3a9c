package net.garrevia.widget;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.util.HashMap;

import net.garrevia.main.AppUtils;
import net.garrevia.notify.model.ListResponse;
import net.garrevia.util.NetworkClient;

/**
 * Loads the app list (ServiceLoadHandler), preloads its images (ServiceLoadTask), then
 * ServiceMessageHandler keeps the hot apps with images that were neither shown nor downloaded,
 * picks one at random and opens ShowActivity on it.
 */
public class PackService extends Service {
	static ListResponse response;
	static int randomIndex;
	private String json;
	private HashMap<String, ?> shown;
	private final Handler messageHandler = new ServiceMessageHandler(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		NetworkClient.request("/apps/getAppList.html?app_id=" + AppUtils.getAppId(this), null, new ServiceLoadHandler(this));
		return START_NOT_STICKY;
	}

	static void setJson(PackService service, String json) {
		service.json = json;
	}

	static String getJson(PackService service) {
		return service.json;
	}

	static Handler getMessageHandler(PackService service) {
		return service.messageHandler;
	}

	// The packages ShowActivity has shown (package -> version code).
	static void loadShown(PackService service) {
		service.shown = new HashMap<String, Object>(service.getSharedPreferences("garrevia_shown", MODE_PRIVATE).getAll());
	}

	static HashMap<String, ?> getShown(PackService service) {
		return service.shown;
	}

	static void setRandomIndex(PackService service, int index) {
		randomIndex = index;
	}
}
