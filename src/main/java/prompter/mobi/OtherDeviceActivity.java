/*
 * Lets the user assign key codes to eight player actions. Each list row is a KeyShortcut carrying
 * its preference key. ShortcutAdapter tracks the selected row, and the list's key listener stores
 * the next pressed key code under that row's key in the default shared preferences. An options
 * menu item opens a confirm dialog that writes every key back to its default from integer
 * resources. After each write the adapter is set again so the list rebuilds its rows.
 */
package prompter.mobi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import app.editor.adapter.ShortcutAdapter;
import app.editor.model.KeyShortcut;

import java.util.ArrayList;

public class OtherDeviceActivity extends AppCompatActivity {

    public ShortcutAdapter shortcutAdapter;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public ListView shortcutList;
    public AlertDialog.Builder restoreDialog;

    @Override
    public void onBackPressed() {
        // Back pops one fragment if any are on the back stack and closes the activity only when
        // none remain.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            finish();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_other_device);
        setTitle(R.string.remote_header);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // This single editor is used only by the restore dialog. Key assignments go through the
        // adapter's own editor instead.
        prefsEditor = prefs.edit();

        ArrayList<KeyShortcut> shortcutItems = new ArrayList<>();

        // The first argument is the preference key the chosen code is stored under. It must match
        // the keys the restore dialog writes below.
        shortcutItems.add(new KeyShortcut("key_code_play_pause", getString(R.string.play_pause), ""));
        shortcutItems.add(new KeyShortcut("key_code_stop", getString(R.string.stop), ""));
        shortcutItems.add(new KeyShortcut("key_code_scroll_up", getString(R.string.scroll_up), ""));
        shortcutItems.add(new KeyShortcut("key_code_scroll_down", getString(R.string.scroll_down), ""));
        shortcutItems.add(new KeyShortcut("key_code_increase_speed", getString(R.string.increase_speed), ""));
        shortcutItems.add(new KeyShortcut("key_code_decrease_speed", getString(R.string.decrease_speed), ""));
        shortcutItems.add(new KeyShortcut("key_code_increase_font_size", getString(R.string.increase_font_size), ""));
        shortcutItems.add(new KeyShortcut("key_code_decrease_font_size", getString(R.string.decrease_font_size), ""));

        shortcutAdapter = new ShortcutAdapter(getApplicationContext(), shortcutItems);
        shortcutList = findViewById(R.id.lvShortcuts);
        shortcutList.setAdapter(shortcutAdapter);
        shortcutList.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent e) {
                // Only key-down is handled, so each press is recorded once instead of once for
                // down and again for up.
                if (e.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                // With no row selected, a key press assigns nothing. The selection is cleared
                // after saving so the next press cannot overwrite the same shortcut.
                if (shortcutAdapter.selectedShortcut != null) {
                    shortcutAdapter.prefsEditor.putInt(shortcutAdapter.selectedShortcut.key, e.getKeyCode());
                    shortcutAdapter.prefsEditor.commit();
                    shortcutAdapter.selectedShortcut = null;
                    shortcutAdapter.selectedLayout = null;
                }
                // Setting the adapter again forces the list to rebuild its rows after the
                // selection state changed. Returning false leaves the key to the list's normal
                // handling.
                shortcutList.setAdapter(shortcutAdapter);
                return false;
            }
        });

        // The builder is made once and reused; each show() creates a new dialog from it.
        restoreDialog = new AlertDialog.Builder(OtherDeviceActivity.this);
        restoreDialog.setMessage(getString(R.string.restore_defaults));
        restoreDialog.setNegativeButton(getString(R.string.no), null);
        restoreDialog.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reset all shortcuts to defaults
                prefsEditor.putInt("key_code_play_pause", getResources().getInteger(R.integer.key_code_play_pause));
                prefsEditor.putInt("key_code_stop", getResources().getInteger(R.integer.key_code_stop));
                prefsEditor.putInt("key_code_scroll_up", getResources().getInteger(R.integer.key_code_scroll_up));
                prefsEditor.putInt("key_code_scroll_down", getResources().getInteger(R.integer.key_code_scroll_down));
                prefsEditor.putInt("key_code_increase_speed", getResources().getInteger(R.integer.key_code_increase_speed));
                prefsEditor.putInt("key_code_decrease_speed", getResources().getInteger(R.integer.key_code_decrease_speed));
                prefsEditor.putInt("key_code_increase_font_size", getResources().getInteger(R.integer.key_code_increase_font_size));
                prefsEditor.putInt("key_code_decrease_font_size", getResources().getInteger(R.integer.key_code_decrease_font_size));
                // commit writes synchronously, so all eight defaults are stored before the list is
                // rebuilt on the next line.
                prefsEditor.commit();
                shortcutList.setAdapter(shortcutAdapter);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.other_device, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        switch (id) {
            case R.id.action_restore_defaults:
                restoreDialog.show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
