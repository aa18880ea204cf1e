/*
 * Runs when the delete dialog is confirmed. It removes the script's row from the "scripts" table
 * by rowid, closes the database and then drops the script from the list fragment so its row
 * disappears. The table changes first, so the list only changes after the row is gone.
 */
package app.editor.fragment;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.editor.ScriptDatabaseHelper;
import app.editor.model.Script;

public class ScriptDeleteListener implements DialogInterface.OnClickListener {
    public final ScriptListFragmentCallback callback;
    public final Script script;

    public ScriptDeleteListener(ScriptListFragmentCallback callback, Script script) {
        this.callback = callback;
        this.script = script;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        SQLiteOpenHelper dbHelper = ScriptDatabaseHelper.getInstance(callback.fragment.getContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        db.delete("scripts", "rowid=" + script.id, null);
        db.close();
        dbHelper.close();

        callback.fragment.updateScript(script, true);
    }
}
