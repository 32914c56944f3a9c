/*
 * Handles the update check result for the splash activity. A message with what 1 carries the
 * server response text, which is parsed; when it reports a higher version code than the installed
 * package, the update screen opens with the apk path.
 */
package net.garrevia.main;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;

import net.garrevia.util.NetworkUtils;
import net.garrevia.notify.model.ApkResponse;
import net.garrevia.widget.UpDateActivity;

class UpdateCheckHandler extends Handler{
	final SplashSdkActivity activity;
	
	UpdateCheckHandler(SplashSdkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// An empty response string means there is nothing to parse.
			if(!"".equals(msg.obj)){
				PackageInfo packageInfo = NetworkUtils.getPackageInfo(activity, activity.getPackageName());
				ApkResponse response = ApkResponse.parse((String) msg.obj);
				if(response != null && packageInfo != null){
					// Offer the update when the server version is newer than the installed one
					if(packageInfo.versionCode < Integer.parseInt(response.getData()
								.getDetail().getVersionCode())){
						Intent intent = new Intent(activity, UpDateActivity.class);
						intent.putExtra("path", response.getData()
								.getDetail().getApkPath());
						
						intent.putExtra("type", "update");
						activity.startActivity(intent);
					}
				}
			}
			break;
		}
	}

}
