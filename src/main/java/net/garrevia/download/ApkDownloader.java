package net.garrevia.download;

import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

/**
 * Downloads APKs through the system DownloadManager into getDownloadDir and keeps a record of each
 * download (id, url, name, downloading = 1) in DownloadProvider.
 */
public class ApkDownloader {
	private final Context context;

	public ApkDownloader(Context context) {
		this.context = context;
	}

	/**
	 * Starts the download of url unless a download of it is already running.
	 */
	public void download(String url, String type, String name) {
		Cursor cursor = context.getContentResolver().query(DownloadProvider.CONTENT_URI, new String[]{"id"},
				"url=? and downloading=?", new String[]{url, "1"}, null);
		boolean running = cursor.moveToFirst();
		cursor.close();
		if (running) {
			Toast.makeText(context, name + " is already downloading", Toast.LENGTH_SHORT).show();
			return;
		}
		startDownload(url, type, name);
	}

	/**
	 * Enqueues url with DownloadManager, saved as getDownloadDir/name, and records the download.
	 */
	public void startDownload(String url, String type, String name) {
		if (getDownloadDir(context) == null) {
			Toast.makeText(context, "No storage for the download", Toast.LENGTH_SHORT).show();
			return;
		}
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, name);
		request.setTitle(name);
		if ("apk".equals(type)) {
			request.setMimeType("application/vnd.android.package-archive");
		}
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		long id = downloadManager.enqueue(request);

		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("url", url);
		values.put("name", name);
		values.put("downloading", 1);
		context.getContentResolver().insert(DownloadProvider.CONTENT_URI, values);
	}

	/**
	 * The folder downloads are saved in, or null when external storage is not available.
	 */
	public static String getDownloadDir(Context context) {
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		return dir == null ? null : dir.getAbsolutePath();
	}

	/**
	 * The folder that holds the SDK's .garrevia.dat records, or null when external storage is not
	 * available.
	 */
	public static String getApkRoot(Context context) {
		File dir = context.getExternalFilesDir(null);
		return dir == null ? null : dir.getAbsolutePath();
	}
}
