/*
 * Splits broadcasts into two paths. A DownloadManager completion looks up the record's file name
 * by download id and hands it to DownloadChecker. Any other broadcast has DownloadChecker check
 * the records and, when TimeGate allows, posts a PushFetchTask. The three show methods build their
 * notifications through notify, and all the static helpers read the Context stored by the latest
 * onReceive.
 */
package net.garrevia.notify;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;

import net.garrevia.download.DownloadProvider;
import net.garrevia.notify.model.PushItem;
import net.garrevia.widget.DetailActivity;
import net.garrevia.widget.OpenWeb;

/**
 * On a finished download, finishes its record and prompts the install (DownloadChecker). On the
 * other broadcasts (boot, unlock, network change) restarts failed downloads and, when TimeGate
 * says a refresh is due, fetches the push message, which PushMessageHandler shows as a notification.
 */
public class NotifyReceiver extends BroadcastReceiver {
	/**
	 * Replaced on each onReceive; the static helpers read it, so they only work once a broadcast
	 * has arrived.
	 */
	private Context context;
	private final Handler callback = new PushMessageHandler(this);
	private final DownloadChecker downloadChecker = new DownloadChecker(this);

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
			// With no extra the id is -1, and that value is still used in the lookup below.
			long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			// Appending "" turns the long into the string a selection argument needs; for example,
			// 42 becomes "42".
			Cursor cursor = context.getContentResolver().query(DownloadProvider.CONTENT_URI, new String[]{"name"}, "id=?", new String[]{id + ""}, null);
			// Only downloads that ApkDownloader recorded have a row, so a completion of any other
			// download does nothing here.
			if (cursor.moveToFirst())
				downloadChecker.handleDownloadStatus(context, id, cursor.getString(0));
			cursor.close();
			// Returning here keeps a completion from also running the download check or the push
			// fetch.
			return;
		}
		downloadChecker.checkFinishedDownloads(context);
		if (TimeGate.isRefreshDue(context))
			new FallbackHandler(this).post(new PushFetchTask(this, context));
	}

	static Handler getCallback(NotifyReceiver receiver) {
		return receiver.callback;
	}

	static ContentResolver getContentResolver(NotifyReceiver receiver) {
		return receiver.context.getContentResolver();
	}

	// Type 1: a tap opens the app's details.
	static void showNotification(NotifyReceiver receiver, String title, String text, PushItem item) {
		Intent intent = new Intent(receiver.context, DetailActivity.class);
		intent.putExtra("item", item);
		notify(receiver, 1, title, text, intent);
	}

	// Type 2: a tap opens the link in the SDK's web page.
	static void showUrlNotification(NotifyReceiver receiver, String title, String text, String url) {
		Intent intent = new Intent(receiver.context, OpenWeb.class);
		intent.putExtra("path", url);
		intent.putExtra("type", "1");
		notify(receiver, 2, title, text, intent);
	}

	// Type 3: plain text; a tap opens the app.
	static void showSimpleNotification(NotifyReceiver receiver, String title, String text) {
		notify(receiver, 3, title, text, receiver.context.getPackageManager().getLaunchIntentForPackage(receiver.context.getPackageName()));
	}

	/**
	 * The id serves as both the notification id and the PendingIntent request code. A new message
	 * of one type therefore replaces the shown one of that type, and FLAG_UPDATE_CURRENT refreshes
	 * its extras.
	 */
	private static void notify(NotifyReceiver receiver, int id, String title, String text, Intent intent) {
		Context context = receiver.context;
		// Starting an activity from a notification happens outside any task, so the new-task flag
		// is required.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(context)
				.setSmallIcon(context.getApplicationInfo().icon)
				.setContentTitle(title)
				.setContentText(text)
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		// From API 26 on, a notification without a channel is not shown. Creating a channel that
		// already exists leaves it unchanged, so it is safe to repeat on each call.
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel("garrevia_push", "Messages", NotificationManager.IMPORTANCE_DEFAULT));
			builder.setChannelId("garrevia_push");
		}
		manager.notify(id, builder.build());
	}
}
