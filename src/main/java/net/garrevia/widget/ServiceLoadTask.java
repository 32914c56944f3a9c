package net.garrevia.widget;

import android.os.Bundle;
import android.os.Message;

import net.garrevia.image.ImageLoader;
import net.garrevia.notify.model.AppEntry;

/**
 * Fetches every promotional image of the list into ImageLoader's cache, then tells
 * ServiceMessageHandler (what 1, "packname" the package that holds ShowActivity).
 */
class ServiceLoadTask implements Runnable {
	final ServiceLoadHandler handler;

	ServiceLoadTask(ServiceLoadHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		for (AppEntry entry : PackService.response.getData().getGroup().getApps()) {
			for (String url : entry.getImages()) {
				ImageLoader.fetchBitmap(url);
			}
		}
		Message msg = PackService.getMessageHandler(handler.packService).obtainMessage(1);
		Bundle data = new Bundle();
		data.putString("packname", handler.packService.getPackageName());
		msg.setData(data);
		msg.sendToTarget();
	}
}
