/*
 * Keeps the download records in one SQLite table and serves them as a content provider.
 * ApkDownloader queries it to skip a url that is already downloading and inserts a row after each
 * enqueue, and NotifyReceiver looks a row up by its DownloadManager id. Every query, insert,
 * update and delete ignores its uri and passes selection, arguments and values straight to the
 * table.
 */
package net.garrevia.download;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The records of the SDK's APK downloads: id (the DownloadManager id), url, name (the file name in
 * ApkDownloader.getDownloadDir) and downloading (1 while running, 2 when done).
 */
public class DownloadProvider extends ContentProvider {
	public static final Uri CONTENT_URI = Uri.parse("content://pimi.lodoo.widgetsw.garrevia.download/downloads");
	private static final String TABLE = "downloads";
	/**
	 * Set in onCreate, which the system runs before any other call; the database file opens only
	 * on the first getReadableDatabase or getWritableDatabase.
	 */
	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		helper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		helper.getWritableDatabase().insert(TABLE, null, values);
		// Returns the uri it was given rather than a uri for the new row.
		return uri;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, "garrevia_download.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// No key or unique column, so nothing stops two rows from holding the same id.
			db.execSQL("CREATE TABLE downloads (id INTEGER, url TEXT, name TEXT, downloading INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
