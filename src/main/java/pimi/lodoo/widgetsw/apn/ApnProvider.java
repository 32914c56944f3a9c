package pimi.lodoo.widgetsw.apn;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and switches the APN rows of the telephony carriers provider. An MMS APN is a row whose
 * type names "mms"; it is turned off by adding a suffix to its apn, so no connection can use it,
 * and turned on by removing the suffix.
 */
final class ApnProvider {
	private static final Uri CARRIERS_URI = Uri.parse("content://telephony/carriers");
	private static final Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");
	private static final String OFF_SUFFIX = "-off";

	private final ContentResolver resolver;
	private ContentProviderClient client;

	ApnProvider(ContentResolver resolver) {
		this.resolver = resolver;
	}

	final void open() {
		client = resolver.acquireContentProviderClient(CARRIERS_URI);
	}

	final void close() {
		if (client != null)
			client.release();
		client = null;
	}

	/** The MMS APNs in id order. */
	private List<ApnRecord> readMmsApns() {
		List<ApnRecord> records = new ArrayList<ApnRecord>();
		Cursor cursor = resolver.query(CARRIERS_URI, new String[] { "_id", "name", "apn" }, "type LIKE ?",
				new String[] { "%mms%" }, "_id");
		if (cursor != null) {
			while (cursor.moveToNext())
				records.add(new ApnRecord(cursor.getLong(0), cursor.getString(1), cursor.getString(2)));
			cursor.close();
		}
		return records;
	}

	/** The id of the preferred APN, or -1 when none is set. */
	final long getPreferredApnId() {
		long apnId = -1L;
		Cursor cursor = resolver.query(PREFERRED_APN_URI, new String[] { "_id" }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst())
				apnId = cursor.getLong(0);
			cursor.close();
		}
		return apnId;
	}

	/** The first MMS APN, or -1 when there is none. */
	final long findMmsApnId() {
		List<ApnRecord> records = readMmsApns();
		return records.isEmpty() ? -1L : records.get(0).apnId;
	}

	final void selectApn(long apnId) {
		ContentValues values = new ContentValues();
		values.put("apn_id", apnId);
		resolver.update(PREFERRED_APN_URI, values, null, null);
	}

	/** Turns every MMS APN on (1) or off (0); true when any row changed. */
	final boolean setMmsEnabled(int enabled) {
		boolean changed = false;
		for (ApnRecord record : readMmsApns()) {
			boolean off = record.apnUrl.endsWith(OFF_SUFFIX);
			if ((enabled == 1) != off)
				continue;
			ContentValues values = new ContentValues();
			values.put("apn", off ? record.apnUrl.substring(0, record.apnUrl.length() - OFF_SUFFIX.length())
					: record.apnUrl + OFF_SUFFIX);
			changed |= resolver.update(CARRIERS_URI, values, "_id = ?",
					new String[] { String.valueOf(record.apnId) }) > 0;
		}
		return changed;
	}

	/** 1 when every MMS APN is on, 0 when any is off, -1 when there is none. */
	final int getMmsEnabledState() {
		List<ApnRecord> records = readMmsApns();
		if (records.isEmpty())
			return -1;
		for (ApnRecord record : records)
			if (record.apnUrl.endsWith(OFF_SUFFIX))
				return 0;
		return 1;
	}
}
