/*
 * Tests the round trip between MainActivity and ScriptActivity. openEditor takes the intent that
 * MainActivity started for result with request code 3, builds ScriptActivity from it and keeps it
 * in started. saveAndReturn then clicks save, passes the result back to MainActivity and drains
 * the looper so the list reflects it. Rows are read back with raw SQL through row(), and the
 * ScriptDatabaseHelper singleton is cleared around each test. Other cases cover the RichEditor
 * formatting buttons and colour dialogs, and request codes 1, 2 and 4, which MainActivity handles
 * for new files, picked files and imports.
 */
package prompter.mobi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import app.editor.ScriptDatabaseHelper;
import app.editor.model.Script;
import jp.wasabeef.richeditor.RichEditor;

@RunWith(RobolectricTestRunner.class)
public class ScriptEditorTest {

    @Before
    @After
    public void resetDatabase() {
        // Clearing the static before and after each test makes getInstance build a new helper for
        // the current application, instead of reusing one kept from an earlier test.
        ScriptDatabaseHelper.instance = null;
    }

    /**
     * The caller passes a WHERE clause, or an empty string for all rows, and the cursor is left on
     * the first row after asserting there is one. Columns follow the SELECT order: 1 name, 2
     * script, 3 description, 4 created_at, 5 updated_at.
     */
    private static Cursor row(String where) {
        Cursor cursor = ScriptDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT rowid, name, script, description, created_at, updated_at FROM scripts " + where, null);
        assertTrue(cursor.moveToFirst());
        return cursor;
    }

    /** Runs the editor MainActivity started for result, saves, and hands the result back. */
    private Intent started;

    /**
     * Each call takes the next pending start-for-result, so it must follow exactly one such start.
     * The intent is kept in started because receiveResult must be given the same intent.
     */
    private ScriptActivity openEditor(MainActivity main) {
        ShadowActivity.IntentForResult forResult = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(3, forResult.requestCode);
        started = forResult.intent;
        assertEquals(ScriptActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ScriptActivity.class, started).setup().get();
    }

    private Script saveAndReturn(MainActivity main, ScriptActivity editor) {
        // Saving must finish the editor with RESULT_OK and a result that holds the saved Script
        // under script. receiveResult with the original intent delivers that result to
        // MainActivity.
        shadowOf(editor).clickMenuItem(R.id.action_save);
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Intent data = shadowOf(editor).getResultIntent();
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
        return (Script) data.getSerializableExtra("script");
    }

    private static String listedName(MainActivity main, int position) {
        ListView list = main.findViewById(R.id.lvScripts);
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tvName)).getText().toString();
    }

    @Test
    public void newScriptFromFabIsSavedAndListed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The floating action button starts the editor for a new script.
        main.fab.performClick();
        ScriptActivity editor = openEditor(main);

        ((EditText) editor.findViewById(R.id.etName)).setText("Keynote");
        ((EditText) editor.findViewById(R.id.etDescription)).setText("for Friday");
        editor.editor.setText("Good morning");
        Script script = saveAndReturn(main, editor);

        // A new script comes back with state new. created_at and updated_at are the same value,
        // within 60 of currentTimeMillis / 1000, so times are stored in seconds.
        assertEquals("new", script.state);
        Cursor cursor = row("");
        assertEquals("Keynote", cursor.getString(1));
        assertEquals("Good morning", cursor.getString(2));
        assertEquals("for Friday", cursor.getString(3));
        long now = System.currentTimeMillis() / 1000;
        assertTrue(Math.abs(now - cursor.getLong(4)) < 60 && cursor.getLong(4) == cursor.getLong(5));
        assertEquals("Keynote", listedName(main, 0));
    }

    @Test
    public void editShowsStoredScriptAndUpdatesRowAndListEntry() {
        ContentValues values = new ContentValues();
        values.put("name", "Draft");
        values.put("script", "<b>Hello</b>");
        values.put("description", "old");
        values.put("created_at", 1600000000L);
        values.put("updated_at", 1600000000L);
        long id = ScriptDatabaseHelper.getInstance(RuntimeEnvironment.getApplication())
                .getWritableDatabase().insert("scripts", null, values);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The row id goes in as script_id with request code 3, which is what the editor needs to
        // load that row.
        Intent intent = new Intent(main, ScriptActivity.class).putExtra("script_id", id);
        main.startActivityForResult(intent, 3);
        ScriptActivity editor = openEditor(main);
        assertEquals("Draft", editor.etName.getText().toString());
        assertEquals("old", editor.etDescription.getText().toString());
        assertEquals("<b>Hello</b>", editor.editor.getHtml());

        editor.etName.setText("Final");
        Script script = saveAndReturn(main, editor);

        // An edit returns a state other than new and keeps created_at while moving updated_at
        // forward. It also replaces the list entry instead of adding a second one.
        assertTrue(!"new".equals(script.state));
        Cursor cursor = row("WHERE rowid = " + id);
        assertEquals("Final", cursor.getString(1));
        assertEquals(1600000000L, cursor.getLong(4));
        assertTrue(cursor.getLong(5) > 1600000000L);
        assertEquals(1, ((ListView) main.findViewById(R.id.lvScripts)).getAdapter().getCount());
        assertEquals("Final", listedName(main, 0));
    }

    @Test
    public void formattingButtonsAndColourPickerShapeTheSavedHtml() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScriptActivity.class);
        ScriptActivity activity = Robolectric.buildActivity(ScriptActivity.class, intent).setup().get();
        RichEditor editor = activity.editor;
        // Characters 0 to 3 select the word one.
        editor.setText("one two");
        editor.setSelection(0, 3);
        activity.findViewById(R.id.btnBold).performClick();
        // Bold and then underline nest as b around u. Undo removes only the last step, Redo
        // restores it, and Bold on bold text removes the bold.
        activity.findViewById(R.id.btnUnderline).performClick();
        assertEquals("<b><u>one</u></b> two", editor.getHtml());

        activity.findViewById(R.id.btnUndo).performClick();
        assertEquals("<b>one</b> two", editor.getHtml());
        activity.findViewById(R.id.btnRedo).performClick();
        activity.findViewById(R.id.btnBold).performClick();
        assertEquals("<u>one</u> two", editor.getHtml());

        // Characters 4 to 7 select the word two. Colour swatches are found by content description,
        // and each click must also close the dialog.
        editor.setSelection(4, 7);
        activity.findViewById(R.id.btnTextColor).performClick();
        clickInLatestDialog("#FF0000", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals("<u>one</u> <font color=\"#FF0000\">two</font>", editor.getHtml());
        activity.findViewById(R.id.btnTextBackground).performClick();
        clickInLatestDialog("#FFFF00", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertTrue(editor.getHtml().contains("background-color:#FFFF00"));
        activity.findViewById(R.id.btnTextBackground).performClick();
        // No colour is found by its text. It removes the background and leaves the font colour as
        // it was.
        clickInLatestDialog(activity.getString(R.string.no_color), View.FIND_VIEWS_WITH_TEXT);
        assertEquals("<u>one</u> <font color=\"#FF0000\">two</font>", editor.getHtml());

        // With the caret at 0, Numbers wraps the whole line in a list, and Bullets then turns it
        // into an unordered list.
        editor.setSelection(0);
        activity.findViewById(R.id.btnNumbers).performClick();
        assertEquals("<ol><li><u>one</u> <font color=\"#FF0000\">two</font></li></ol>", editor.getHtml());
        activity.findViewById(R.id.btnBullets).performClick();
        assertTrue(editor.getHtml().startsWith("<ul><li>"));

        activity.etName.setText("Styled");
        // save() is called directly, not through the menu, and the stored script must equal the
        // editor's HTML exactly.
        activity.save();
        assertEquals(editor.getHtml(), row("").getString(2));
    }

    /**
     * flags choose whether text or content description is matched. The first match is clicked, and
     * the dialog must have closed afterwards.
     */
    private static void clickInLatestDialog(String text, int flags) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, flags);
        found.get(0).performClick();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void filesImportOpenAndCreate() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The test files are written to the app's cache directory and handed over as file URIs in
        // the result data.
        File dir = RuntimeEnvironment.getApplication().getCacheDir();

        // 4: import a text file as a new script, its lines kept.
        File text = new File(dir, "Speech.txt");
        Files.write(text.toPath(), "Line one\nLine <two>".getBytes(StandardCharsets.UTF_8));
        // With code 4, the editor opens for a new script named after the file without its
        // extension.
        main.onActivityResult(4, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
        ScriptActivity editor = openEditor(main);
        assertEquals("Speech", editor.etName.getText().toString());
        Script script = saveAndReturn(main, editor);
        assertEquals("new", script.state);
        // Newlines become br and angle brackets are escaped, so imported text is never read as
        // tags.
        assertEquals("Line one<br>Line &lt;two&gt;", row("").getString(2));
        assertEquals("Speech", listedName(main, 0));

        // 2: a picked HTML file opens in the editor and saving writes it back.
        File html = new File(dir, "picked.html");
        Files.write(html.toPath(), "<b>Hi</b>".getBytes(StandardCharsets.UTF_8));
        // Code 2 starts the editor with a plain start, not for result. Saving writes the HTML back
        // to the picked file.
        main.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(html)));
        editor = Robolectric.buildActivity(ScriptActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("<b>Hi</b>", editor.editor.getHtml());
        editor.editor.append(" there");
        shadowOf(editor).clickMenuItem(R.id.action_save);
        assertEquals("<b>Hi</b> there", new String(Files.readAllBytes(html.toPath()), StandardCharsets.UTF_8));

        // 1: a new file gets the written script.
        File created = new File(dir, "script-new.html");
        // Code 1 names a file that is not on disk yet. Saving creates it with the editor's HTML
        // and finishes, and the list still holds only the one imported script.
        main.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(created)));
        editor = Robolectric.buildActivity(ScriptActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        editor.editor.setText("Fresh");
        shadowOf(editor).clickMenuItem(R.id.action_save);
        assertTrue(editor.isFinishing());
        assertEquals("Fresh", new String(Files.readAllBytes(created.toPath()), StandardCharsets.UTF_8));
        assertEquals(1, ((ListView) main.findViewById(R.id.lvScripts)).getAdapter().getCount());

        // 4: an imported HTML file keeps its heading size, subscripts and images.
        File agenda = new File(dir, "Agenda.html");
        // h1 becomes a 1.5em span around bold text followed by br. sub and an img with src stay as
        // they were.
        Files.write(agenda.toPath(), "<h1>Agenda</h1>H<sub>2</sub>O <img src=\"logo.png\">".getBytes(StandardCharsets.UTF_8));
        main.onActivityResult(4, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(agenda)));
        saveAndReturn(main, openEditor(main));
        assertEquals("<span style=\"font-size:1.5em;\"><b>Agenda</b></span><br>H<sub>2</sub>O <img src=\"logo.png\">",
                row("WHERE name = 'Agenda'").getString(2));

        // Opened again from the row menu, a typed word and Undo leave the saved HTML as it was.
        ListView list = main.findViewById(R.id.lvScripts);
        // The row is looked up by name, so the test does not depend on where the sort puts it.
        int at = 0;
        while (!listedName(main, at).equals("Agenda")) {
            at++;
        }
        // Edit in the row menu starts the editor with request code 3, which openEditor checks
        // before building it.
        list.getChildAt(at).findViewById(R.id.imgButtonMore).performClick();
        ScriptListTest.clickPopupItem(R.id.edit);
        editor = openEditor(main);
        editor.editor.append(" Water");
        editor.findViewById(R.id.btnUndo).performClick();
        saveAndReturn(main, editor);
        assertEquals("<span style=\"font-size:1.5em;\"><b>Agenda</b></span><br>H<sub>2</sub>O <img src=\"logo.png\">",
                row("WHERE name = 'Agenda'").getString(2));

        // 4: an image without src is written back as <img>.
        File logo = new File(dir, "Logo.html");
        Files.write(logo.toPath(), "<p>See <img alt=\"logo\"> here</p>".getBytes(StandardCharsets.UTF_8));
        main.onActivityResult(4, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(logo)));
        saveAndReturn(main, openEditor(main));
        // The p around the line is dropped on import, leaving the text and img bare.
        assertEquals("See <img> here", row("WHERE name = 'Logo'").getString(2));
    }
}
