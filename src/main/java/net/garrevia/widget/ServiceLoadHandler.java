/*
 * On message 1 carrying a non-empty JSON string, parses it into the static PackService.response.
 * Only when parsing succeeds does it save the raw string on the service and start ServiceLoadTask
 * on a new thread.
 */
package net.garrevia.widget;

import android.os.Handler;
import android.os.Message;

import net.garrevia.notify.model.ListResponse;

/**
 * 消息处理对象
 *  
 *
 */
class ServiceLoadHandler extends Handler {
	final PackService packService;

	ServiceLoadHandler(PackService packService) {
		this.packService = packService;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// msg.obj must be a non-null String, since it is compared and cast without a null
			// check.
			if (!msg.obj.equals("")) {
				PackService.response = ListResponse.parse((String) msg.obj);
				if (PackService.response != null) {
					PackService.setJson(this.packService,(String) msg.obj);
					new Thread(new ServiceLoadTask(this)).start();
				}
			}
			break;
		}
	}

}
