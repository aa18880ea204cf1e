/*
 * Opens the SQLite database "db" at schema version 1 and, when the file is first created, builds a
 * scripts table with name, script, two timestamps and description.
 */
package app.editor;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ScriptDatabaseHelper extends SQLiteOpenHelper {
    public static ScriptDatabaseHelper instance;

    public ScriptDatabaseHelper(Context context) {
        super(context, "db", null, 1);
    }

    /**
     * synchronized so that concurrent first calls share one instance; later callers' contexts are
     * ignored.
     */
    public static synchronized ScriptDatabaseHelper getInstance(Context context) {
        if (null == instance) {
            instance = new ScriptDatabaseHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        final String DATABASE_SCHEMA = "CREATE TABLE scripts (name TEXT NOT NULL, script TEXT, created_at INTEGER NOT NULL, updated_at INTEGER NOT NULL, description TEXT );";

        database.execSQL(DATABASE_SCHEMA);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }
}
