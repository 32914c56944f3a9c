/*
 * On message 1, it re-parses the JSON saved on the service and filters the app list down to
 * candidates, picking a random index into them. If any candidate remains, it launches ShowActivity
 * in the package named by the message's "packname" data and passes the saved JSON. After a
 * successful parse the service stops itself, whether or not anything was shown. The filtering
 * removes entries from the list held by the static response.
 */
package net.garrevia.widget;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

import net.garrevia.main.AppUtils;
import net.garrevia.notify.model.AppEntry;
import net.garrevia.notify.model.ListResponse;

/**
 * 消息处理对象
 *  
 *
 */
class ServiceMessageHandler extends Handler {
	final PackService packService;

	/**
	 * 构造函数
	 * @param packService 服务
	 */
	ServiceMessageHandler(PackService packService) {
		this.packService = packService;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			PackService.response = ListResponse.parse(PackService.getJson(this.packService));
			if (PackService.response != null) {
				Iterator<AppEntry> i = PackService.response.getData().getGroup().getApps().iterator();

				// Must run before the loop, which reads getShown for every entry.
				PackService.loadShown(this.packService);
				// The downloads recorded on disk: package -> version code.
				HashMap<String, String> downloadRecords = AppUtils.loadRecords(this.packService);

				while (i.hasNext()) {
					boolean isDownloaded = false;
					
					//get item from list
					AppEntry item = i.next();
					
					//检查是否已经下载
					if (downloadRecords.containsKey(item.getPackageName())) {
						// A record "5" matching the entry's version code "5" marks it downloaded,
						// while "6" does not.
						isDownloaded = downloadRecords.get(item.getPackageName()).equals(item.getVersionCode());
					}

					// Keeps only entries that have at least one image, have not been shown, have
					// hot equal to 1 and are not downloaded.
					if (!(item.getImages().size() > 0
							&& !PackService.getShown(this.packService).containsKey(item.getPackageName())
							&& item.getHot()==1
							&& !isDownloaded)) {
						// 去除掉没有推广图和已经显示过的推荐，以及热度低或已下载过的
						i.remove();
					}

					if (PackService.response.getData().getGroup().getApps().size() > 0) {
						// 随机选取一个推荐
						Random random = new Random();
						// nextInt returns 0 up to one less than the list size at that moment.
						PackService.setRandomIndex(
								this.packService,
								random.nextInt(PackService.response.getData().getGroup()
										.getApps().size()));
					}
				}

				if (PackService.response.getData().getGroup().getApps().size() > 0) {

					Intent intent = new Intent();
					// Carries the JSON string as stored on the service, which the filtering above
					// does not change.
					intent.putExtra("json", PackService.getJson(this.packService));
					intent.setClassName(msg.getData().getString("packname"),"net.garrevia.widget.ShowActivity");
					// Needed because the activity is started from a Service, which has no task of
					// its own.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					packService.startActivity(intent);

				}
				packService.stopSelf();
			}
			break;
		}
	}

}
