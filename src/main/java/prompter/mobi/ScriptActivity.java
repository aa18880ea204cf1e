/*
 * Builds the editor screen and wires each formatting button to a listener holding the same
 * RichEditor. onCreate then loads content from one source: a database row when script_id is
 * present, otherwise a picked document. That choice sets scriptId and fileUri, which save() later
 * reads to decide between writing the document and inserting or updating the row. displayName and
 * readFile turn the picked Uri into a name and into HTML.
 */
package prompter.mobi;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.editor.BoldButtonListener;
import app.editor.BulletsButtonListener;
import app.editor.ItalicButtonListener;
import app.editor.NumbersButtonListener;
import app.editor.RedoButtonListener;
import app.editor.RichEditorHolder;
import app.editor.ScriptDatabaseHelper;
import app.editor.StrikeThroughButtonListener;
import app.editor.TextBackgroundClickListener;
import app.editor.TextColorClickListener;
import app.editor.UnderlineButtonListener;
import app.editor.UndoButtonListener;
import app.editor.model.Script;
import jp.wasabeef.richeditor.RichEditor;

/**
 * The script editor. Without extras it writes a new script; with "script_id" it edits that row.
 * MainActivity hands it a document picker's result as Intent.EXTRA_INTENT with "request_code":
 * 4 imports the file as a new script, 2 edits the picked HTML file and 1 fills a new file. Saving
 * writes the row (and returns it as "script") or the document, then closes the editor.
 */
public class ScriptActivity extends AppCompatActivity {
    public RichEditor editor;
    public EditText etName;
    public EditText etDescription;
    /** The row being edited, or -1 for a new script. */
    public long scriptId;
    /**
     * Creation time in seconds, read from the row or set on the first insert, so the Script sent
     * back keeps it.
     */
    public long createdAt;
    /** The document saving writes to (request codes 1 and 2), or null for the database. */
    public Uri fileUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_script);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        etName = findViewById(R.id.etName);
        etDescription = findViewById(R.id.etDescription);
        editor = findViewById(R.id.editor);
        editor.setPlaceholder(getString(R.string.script_placeholder));
        editor.setOnTextChangeListener(new RichEditorHolder(this, editor));

        findViewById(R.id.btnBold).setOnClickListener(new BoldButtonListener(this, editor));
        findViewById(R.id.btnItalic).setOnClickListener(new ItalicButtonListener(this, editor));
        findViewById(R.id.btnUnderline).setOnClickListener(new UnderlineButtonListener(this, editor));
        findViewById(R.id.btnStrikeThrough).setOnClickListener(new StrikeThroughButtonListener(this, editor));
        findViewById(R.id.btnBullets).setOnClickListener(new BulletsButtonListener(this, editor));
        findViewById(R.id.btnNumbers).setOnClickListener(new NumbersButtonListener(this, editor));
        findViewById(R.id.btnTextColor).setOnClickListener(new TextColorClickListener(this, editor));
        findViewById(R.id.btnTextBackground).setOnClickListener(new TextBackgroundClickListener(this, editor));
        findViewById(R.id.btnUndo).setOnClickListener(new UndoButtonListener(this, editor));
        findViewById(R.id.btnRedo).setOnClickListener(new RedoButtonListener(this, editor));

        // -1 is both the default when the extra is absent and the marker for a new script that
        // save() inserts.
        scriptId = getIntent().getLongExtra("script_id", -1);
        Intent picked = getIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        int requestCode = getIntent().getIntExtra("request_code", 0);

        // A script_id takes precedence; a picked document is only considered when no row id was
        // passed.
        if (scriptId != -1) {
            SQLiteDatabase db = ScriptDatabaseHelper.getInstance(this).getReadableDatabase();
            // Columns are selected in the order the getters below read them: 0 name, 1 HTML, 2
            // created_at, 3 description.
            Cursor cursor = db.rawQuery("SELECT name, script, created_at, description FROM scripts WHERE rowid = ?",
                    new String[]{String.valueOf(scriptId)});
            // When no row matches, the fields stay empty and scriptId keeps the passed value.
            if (cursor.moveToFirst()) {
                etName.setText(cursor.getString(0));
                editor.setHtml(cursor.getString(1));
                createdAt = cursor.getLong(2);
                etDescription.setText(cursor.getString(3));
            }
            cursor.close();
        } else if (picked != null && picked.getData() != null) {
            Uri uri = picked.getData();
            String fileName = displayName(uri);
            if (requestCode == 4) {
                // Import: the file becomes a new script; plain text keeps its lines as <br>.
                String content = readFile(uri);
                // The extension check is case-insensitive, so NOTES.TXT is also treated as plain
                // text.
                if (fileName.toLowerCase().endsWith(".txt")) {
                    // Encoding comes first so characters like < in the text show literally. CRLF
                    // is folded to LF before LF becomes <br>, so "a\r\nb" turns into a<br>b with
                    // no stray carriage return.
                    content = TextUtils.htmlEncode(content).replace("\r\n", "\n").replace("\n", "<br>");
                }
                // Only the last extension is dropped: notes.v2.txt becomes notes.v2, and a name
                // without a dot stays whole.
                etName.setText(fileName.replaceFirst("\\.[^.]*$", ""));
                editor.setHtml(content);
            } else {
                // Pick file (2) opens the document, new file (1) starts empty; both save to it.
                fileUri = uri;
                setTitle(fileName);
                // Name and description are hidden because saving to a document writes only the
                // HTML.
                etName.setVisibility(View.GONE);
                etDescription.setVisibility(View.GONE);
                if (requestCode == 2) {
                    editor.setHtml(readFile(uri));
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.script, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.action_save) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Writes the script to its document, or to the database, where a new row gets created_at and
     * both get updated_at in seconds. The saved Script goes back to MainActivity with state "new"
     * for a new row and "updated" otherwise.
     */
    public void save() {
        String html = editor.getHtml();
        if (fileUri != null) {
            // Mode wt truncates the document first, so a shorter text leaves no tail of the old
            // content.
            try (OutputStream out = getContentResolver().openOutputStream(fileUri, "wt")) {
                out.write(html.getBytes("UTF-8"));
            } catch (IOException e) {
                // On a write failure the editor stays open with its text instead of finishing.
                return;
            }
            // No result is set for documents, so the caller gets the default canceled result and
            // no script.
            finish();
            return;
        }

        // Milliseconds become whole seconds: 1600000000999 ms is stored as 1600000000.
        long now = System.currentTimeMillis() / 1000;
        String name = etName.getText().toString();
        String description = etDescription.getText().toString();
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("script", html);
        values.put("description", description);
        values.put("updated_at", now);

        SQLiteDatabase db = ScriptDatabaseHelper.getInstance(this).getWritableDatabase();
        String state;
        if (scriptId == -1) {
            createdAt = now;
            values.put("created_at", now);
            // The rowid that insert returns becomes scriptId, and with it the id of the Script
            // sent back.
            scriptId = db.insert("scripts", null, values);
            state = "new";
        } else {
            db.update("scripts", values, "rowid = ?", new String[]{String.valueOf(scriptId)});
            state = "updated";
        }

        // html is not passed to the returned Script, whose third argument is null; createdAt is
        // the loaded or just-set value.
        Script script = new Script(scriptId, name, null, createdAt, now, description);
        script.state = state;
        Intent result = new Intent();
        result.putExtra("script", script);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    /** The document's name, as the provider gives it, else the last part of its address. */
    public String displayName(Uri uri) {
        // The last path segment is the fallback when the provider returns no cursor, no row or a
        // null name.
        String name = uri.getLastPathSegment();
        Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        // Never null, so callers can call toLowerCase and replaceFirst on the result.
        return name == null ? "" : name;
    }

    /** The document's text as UTF-8, or an empty text when it can't be read. */
    public String readFile(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            // Decoding after the whole stream is read keeps multi-byte UTF-8 characters that are
            // split across 8192-byte reads intact.
            return bytes.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
