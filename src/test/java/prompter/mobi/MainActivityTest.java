/*
 * Checks that MainActivity shows a row already stored in the scripts table when it starts. The
 * test writes one row straight through the ScriptDatabaseHelper singleton, builds the activity,
 * and reads the name from the first list entry.
 */
package prompter.mobi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.editor.ScriptDatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsAndListsScriptFromDatabase() {
        ContentValues row = new ContentValues();
        row.put("name", "Opening speech");
        row.put("script", "<p>Hello</p>");
        row.put("description", "for Monday");
        row.put("created_at", 1600000000L);
        row.put("updated_at", 1600000000L);
        ScriptDatabaseHelper.getInstance(RuntimeEnvironment.getApplication())
                .getWritableDatabase().insert("scripts", null, row);

        // The row goes in before the activity is built, so the first load already sees it. Idling
        // the main looper runs the work the activity posted while starting, before the adapter is
        // counted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = activity.findViewById(R.id.lvScripts);
        assertEquals(1, list.getAdapter().getCount());
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.tvName);
        assertEquals("Opening speech", name.getText().toString());
    }
}
