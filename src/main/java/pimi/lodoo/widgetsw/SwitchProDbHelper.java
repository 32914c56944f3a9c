/*
 * Opens the app's SQLite database at schema version 8 and defines its three tables. The tasks
 * table holds schedule fields and an enabled flag, switches rows point at a task through taskid,
 * and ignoreds holds names.
 */
package pimi.lodoo.widgetsw;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class SwitchProDbHelper extends SQLiteOpenHelper {

    public SwitchProDbHelper(Context context) {
        super(context, "switchpro.db", null, 8);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // TaskDatabase reads and writes these table and column names as plain strings, so a rename
        // here must be matched there.
        db.execSQL("CREATE TABLE tasks "
                + " (_id INTEGER PRIMARY KEY," + "starthour INTEGER,"
                + " startminutes INTEGER," + " endhour INTEGER,"
                + " endminutes INTEGER," + " daysofweek INTEGER,"
                + " starttime INTEGER"
                + ", endtime INTEGER," + " enabled INTEGER, message TEXT"
                + ");");

        db.execSQL("CREATE TABLE switches "
                + "(_id INTEGER PRIMARY KEY," + "taskid INTEGER,"
                + "switchid INTEGER," + " param1 TEXT," + "param2 TEXT"
                + ");");

        db.execSQL("CREATE TABLE ignoreds "
                + "(_id INTEGER PRIMARY KEY," + "name TEXT" + ");");
    }

    /**
     * Any version change drops all three tables and recreates them empty, so stored tasks,
     * switches and ignored names do not survive an upgrade.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS tasks");
        db.execSQL("DROP TABLE IF EXISTS switches");
        db.execSQL("DROP TABLE IF EXISTS ignoreds");
        onCreate(db);
    }
}
