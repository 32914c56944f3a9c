/*
 * Reconciles rows of the app's DownloadProvider table with the system DownloadManager, using each
 * row's "id" column as the DownloadManager id. checkFinishedDownloads sweeps every row still
 * flagged downloading=1 and restarts the failed ones through ApkDownloader. handleDownloadStatus
 * settles one known download: on success it marks the row as 2 and opens an install prompt, and on
 * failure it shows a toast and deletes the row. Both methods reach the content resolver through
 * the NotifyReceiver held in receiver.
 */
package net.garrevia.notify;

import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

import net.garrevia.download.ApkDownloader;
import net.garrevia.download.DownloadProvider;

class DownloadChecker {

    final NotifyReceiver receiver;

    DownloadChecker(NotifyReceiver receiver) {
        this.receiver = receiver;
    }

    // Restarts every recorded download that the system download manager reports as failed.
    void checkFinishedDownloads(Context context) {
        ApkDownloader downloader = new ApkDownloader(context);
        // Only rows whose downloading column is "1" are visited. The "id" column is parsed with
        // Long.parseLong below, so a non-numeric id throws NumberFormatException out of this
        // method.
        Cursor cursor = NotifyReceiver.getContentResolver(receiver).query(DownloadProvider.CONTENT_URI, new String[]{"id", "url", "name"}, "downloading=?", new String[]{"1"}, null);
        while (cursor.moveToNext()) {
            String downloadId = cursor.getString(0);
            String url = cursor.getString(1);
            String name = cursor.getString(2);
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(Long.parseLong(downloadId));
            Cursor c = downloadManager.query(query);
            // If the manager no longer knows the id, the cursor is empty and the row is left as it
            // is. Pending, running, paused and successful statuses also fall through the switch
            // with no change.
            if (c.moveToFirst()) {
                int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                int status = c.getInt(columnIndex);
                switch (status) {
                    case DownloadManager.STATUS_FAILED:
                        // The delete matches on url, not id, so every row sharing this url is
                        // removed before the replacement download is started.
                        NotifyReceiver.getContentResolver(receiver).delete(DownloadProvider.CONTENT_URI, "url = ?", new String[]{url});
                        downloader.startDownload(url, "apk", name);
                        break;
                }
            }
            // Each per-id cursor is closed inside the loop, so cursors do not pile up across many
            // rows.
            c.close();
        }
        cursor.close();
    }

    // On success marks the record as done and prompts to install the apk; on failure drops the record.
    void handleDownloadStatus(Context context, long downloadId, String name) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        if (c.moveToFirst()) {
            int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
            int status = c.getInt(columnIndex);
            switch (status) {
                case DownloadManager.STATUS_SUCCESSFUL:
                    ContentValues values = new ContentValues();
                    // The value 2 sets the row apart from 1, so a later checkFinishedDownloads
                    // sweep skips finished downloads.
                    values.put("downloading", 2);
                    NotifyReceiver.getContentResolver(receiver).update(DownloadProvider.CONTENT_URI, values, "id=?", new String[]{downloadId + ""});
                    // The row is already marked done at this point. Without a download directory,
                    // only the install prompt is skipped.
                    if (ApkDownloader.getDownloadDir(context) == null)
                        break;
                    // The file path is the download directory plus "/" plus name. For example,
                    // "dir" and "a.apk" give "dir/a.apk", so name must be the saved file name.
                    Uri uri = Uri.fromFile(new File(ApkDownloader.getDownloadDir(context) + "/" + name));
                    Intent promptInstall = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive");
                    // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a Context
                    // that is not an Activity.
                    promptInstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(promptInstall);
                    break;
                case DownloadManager.STATUS_FAILED:
                    Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                    NotifyReceiver.getContentResolver(receiver).delete(DownloadProvider.CONTENT_URI, "id = ?", new String[]{downloadId + ""});
                    break;
            }

        }
        c.close();
    }
}
