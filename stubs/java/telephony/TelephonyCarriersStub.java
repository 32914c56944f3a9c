package telephony;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Stand-in for Android's telephony carriers provider (authority "telephony"), which Robolectric
 * does not have. Register it with Robolectric.setupContentProvider(TelephonyCarriersStub.class, "telephony").
 * It keeps the APN rows in an in-memory database and answers what ApnProvider asks:
 * - content://telephony/carriers: query and update of rows (_id, name, apn, type);
 * - content://telephony/carriers/preferapn: query gives the preferred row's _id, update takes "apn_id".
 * It starts with two APNs of a carrier: 1 "Internet" (default,supl, preferred) and 2 "MMS" (mms).
 */
public class TelephonyCarriersStub extends ContentProvider {
    private SQLiteDatabase db;
    private long preferredApnId = 1;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE carriers (_id INTEGER PRIMARY KEY, name TEXT, apn TEXT, type TEXT)");
        db.execSQL("INSERT INTO carriers (_id, name, apn, type) VALUES (1, 'Internet', 'internet', 'default,supl')");
        db.execSQL("INSERT INTO carriers (_id, name, apn, type) VALUES (2, 'MMS', 'mms', 'mms')");
        return true;
    }

    private static boolean isPreferApn(Uri uri) {
        return "preferapn".equals(uri.getLastPathSegment());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        if (isPreferApn(uri))
            return db.query("carriers", projection, "_id = ?", new String[] { String.valueOf(preferredApnId) },
                    null, null, null);
        return db.query("carriers", projection, selection, args, null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        if (isPreferApn(uri)) {
            preferredApnId = values.getAsLong("apn_id");
            return 1;
        }
        return db.update("carriers", values, selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        throw new UnsupportedOperationException();
    }
}
