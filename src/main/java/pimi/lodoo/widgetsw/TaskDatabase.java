/*
 * Wraps the helper-opened SQLite database with operations on tasks, on the switches attached to a
 * task, and on ignored names. Each call fetches its database from the helper, so construction is
 * the only setup needed. Methods that return a Cursor leave it open for the caller to close.
 * deleteTask also removes the task's switches, so they do not outlive it.
 */
package pimi.lodoo.widgetsw;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class TaskDatabase {
    /**
     * Created once in the constructor; every method gets its database from this helper.
     */
    private SQLiteOpenHelper helper;
    private Context context;

    public TaskDatabase(Context context) {
        this.context = context;
        helper = new SwitchProDbHelper(context);
    }

    /**
     * Matches rows on both task id and switch id. It returns the number of rows changed, so 0
     * means no such pair exists.
     */
    public final int updateSwitch(int task, int id, ContentValues params) {
        return helper.getWritableDatabase().update("switches", params,
                "taskid=? and switchid=?",
                new String[] { String.valueOf(task), String.valueOf(id) });
    }

    public final int updateTask(int id, ContentValues params) {
        return helper.getWritableDatabase().update("tasks", params, "_id=?",
                new String[] { String.valueOf(id) });
    }

    /**
     * Fills each missing column with 0, or with an empty message, so these columns never stay
     * null. The caller's ContentValues is changed in place. Returns the new row id cast to int, or
     * -1 if the insert failed.
     */
    public final int insertTask(ContentValues vals) {
        if (!vals.containsKey("starthour"))
            vals.put("starthour", 0);
        if (!vals.containsKey("startminutes"))
            vals.put("startminutes", 0);
        if (!vals.containsKey("endhour"))
            vals.put("endhour", 0);
        if (!vals.containsKey("endminutes"))
            vals.put("endminutes", 0);
        if (!vals.containsKey("daysofweek"))
            vals.put("daysofweek", 0);
        if (!vals.containsKey("starttime"))
            vals.put("starttime", 0);
        if (!vals.containsKey("endtime"))
            vals.put("endtime", 0);
        if (!vals.containsKey("enabled"))
            vals.put("enabled", 0);
        if (!vals.containsKey("message"))
            vals.put("message", "");
        return (int) helper.getWritableDatabase().insert("tasks", "message", vals);
    }

    public final int deleteIgnored(String name) {
        // bound arguments need no quote escaping
        return helper.getWritableDatabase().delete("ignoreds", "name=?",
                new String[] { name });
    }

    public final Cursor getAllTasks() {
        return helper.getReadableDatabase().rawQuery("SELECT * FROM tasks",
                null);
    }

    /**
     * The id is an int, so putting it straight into the SQL text cannot break the statement.
     */
    public final Cursor getTask(int id) {
        return helper.getReadableDatabase().rawQuery(
                "SELECT * FROM tasks WHERE _id=" + id, null);
    }

    /**
     * Removes the task row first, then every switch with that taskid. The returned count covers
     * only the tasks table, so 1 means the task existed.
     */
    public final int deleteTask(int id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int deleteCount = db.delete("tasks", "_id=?",
                new String[] { String.valueOf(id) });
        db.delete("switches", "taskid=?",
                new String[] { String.valueOf(id) });
        return deleteCount;
    }

    /**
     * Inserts params as given, without the defaults that insertTask fills in. Returns -1 cast to
     * int on failure.
     */
    public final int insertSwitch(ContentValues params) {
        return (int) helper.getWritableDatabase().insert("switches", null, params);
    }

    /**
     * enabled is stored as an integer, so only rows holding exactly 1 match.
     */
    public final Cursor getEnabledTasks() {
        return helper
                .getReadableDatabase()
                .rawQuery("SELECT * FROM tasks WHERE enabled=1", null);
    }

    /**
     * Doubling single quotes keeps a value such as it's inside the quoted literal as it''s.
     * Returns true when at least one row matches, and closes its own cursor, unlike the
     * Cursor-returning methods.
     */
    public final boolean isIgnored(String name) {
        String escaped = name.replace("'", "''");
        Cursor c = helper.getReadableDatabase().rawQuery(
                "SELECT * FROM ignoreds WHERE name='" + escaped + "'", null);
        boolean flag = c.getCount() != 0;
        c.close();
        return flag;
    }

    public final int insertIgnored(ContentValues params) {
        return (int) helper.getWritableDatabase().insert("ignoreds", null, params);
    }

    public final Context getContext() {
        return context;
    }

    /**
     * Returns all switch rows for one task; the int id goes directly into the SQL text.
     */
    public final Cursor getSwitches(int task) {
        return helper.getReadableDatabase().rawQuery(
                "SELECT * FROM switches WHERE taskid=" + task, null);
    }

    /**
     * Returns the number of switch rows removed for the task; deleteTask performs the same removal
     * after deleting the task row.
     */
    public final int deleteSwitches(int taskId) {
        return helper.getWritableDatabase().delete("switches", "taskid=?",
                new String[] { String.valueOf(taskId) });
    }

    public final void close() {
        helper.getWritableDatabase().close();
        helper.getReadableDatabase().close();
    }

    /**
     * A null where clause deletes every row and returns the number removed.
     */
    public final int deleteAllIgnored() {
        return helper.getWritableDatabase().delete("ignoreds", null, null);
    }

    public final Cursor getAllIgnored() {
        return helper.getReadableDatabase().rawQuery(
                "SELECT * FROM ignoreds", null);
    }


}
