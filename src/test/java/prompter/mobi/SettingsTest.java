/*
 * Drives the settings screen, the remote-key list and the S Pen help page, then checks what they
 * show, what they store in the default SharedPreferences and which activity they start. The helper
 * text flattens the visible, non-empty texts of a view tree into one '|'-separated string in child
 * order, and row finds a preference row by part of its title. The main looper is idled after
 * clicks, so posted work such as dialogs and listeners has run before anything is asserted.
 */
package prompter.mobi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /** The row (title and value) of the preference whose title contains this text. */
    private static View row(View root, String title) {
        ArrayList<View> found = new ArrayList<>();
        // The match ignores case and accepts any text containing the title, and the first hit
        // wins, so "S Pen" finds "S Pen (PRO)"; with no hit, get(0) throws.
        root.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        // Two steps up from the title text reach the whole row with its summary and any switch,
        // which assumes the title sits one layout deep in the row.
        return (View) found.get(0).getParent().getParent();
    }

    /** The shown, non-empty texts under a view, each followed by '|'. */
    private static String text(View view) {
        // A hidden or gone view drops its whole subtree, so hidden summaries or widgets never
        // reach the string.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            CharSequence shown = ((TextView) view).getText();
            // Empty texts are skipped so a row without a summary adds no lone '|': a title
            // "Repeat" with an empty summary gives "Repeat|".
            return shown.length() == 0 ? "" : shown + "|";
        }
        StringBuilder all = new StringBuilder();
        for (int n = 0; view instanceof ViewGroup && n < ((ViewGroup) view).getChildCount(); n++) {
            all.append(text(((ViewGroup) view).getChildAt(n)));
        }
        return all.toString();
    }

    /** A key as a row shows it: SPACE on a device; Robolectric knows no key names, so "62". */
    private static String key(int code) {
        return KeyEvent.keyCodeToString(code).replace("KEYCODE_", "");
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void settingsListSwitchAndChoosePreferences() {
        // A PlayActivity2 is started first so a player is open, whose web view must later follow
        // the stroke switch.
        NPlayer player = Robolectric.buildActivity(PlayActivity2.class).setup().get().player;
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View list = activity.findViewById(R.id.settings);

        assertEquals("Prompter|Mirror flip direction|Horizontal|Repeat|Text stroke|"
                + "Keep time bar while playing|Floating window border|"
                + "Opacity (PRO)|Set in the floating window panel|"
                + "Remote keys|Remote keys (PRO)|S Pen (PRO)|", text(list));
        // With false as the fallback, this passes only if true was actually stored.
        assertTrue(prefs.getBoolean("window_border_lines", false));

        // a switch toggles, is stored, and the open player follows it
        ViewGroup stroke = (ViewGroup) row(list, "Text stroke");
        stroke.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs.getBoolean("text_stroke", false));
        assertTrue(((SwitchCompat) stroke.findViewById(R.id.switchWidget)).isChecked());
        // The stroke shows up as a CSS text-shadow in the HTML the player last loaded with
        // loadDataWithBaseURL.
        assertTrue(shadowOf(player.webView).getLastLoadDataWithBaseURL().data.contains("text-shadow"));

        row(list, "Mirror flip direction").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The choice dialog is an androidx AlertDialog, so it comes from ShadowDialog;
        // ShadowAlertDialog tracks only the framework class.
        androidx.appcompat.app.AlertDialog choices = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, choices.getListView().getCount());
        // Position 1 is the second of the two choices; it stores "v" and turns the summary from
        // Horizontal to Vertical.
        choices.getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("v", prefs.getString("mirror_flip_direction", null));
        assertEquals("Mirror flip direction|Vertical|", text(row(list, "Mirror flip direction")));

        row(list, "S Pen").performClick();
        Intent spen = shadowOf(activity).getNextStartedActivity();
        assertEquals(SPenInfoActivity.class.getName(), spen.getComponent().getClassName());

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ArrayList<View> up = new ArrayList<>();
        toolbar.findViewsWithText(up, toolbar.getNavigationContentDescription(),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        up.get(0).performClick();
        assertTrue(activity.isFinishing());
        // A new instance is needed because the first is already finishing; back must finish it
        // just as the up button did.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void remoteKeysBindUnmarkAndRestore() {
        OtherDeviceActivity activity = Robolectric.buildActivity(OtherDeviceActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.lvShortcuts);
        // Each row shows the action name and its bound key, with Play / pause defaulting to SPACE.
        assertEquals(8, list.getCount());
        assertEquals("Play / pause|" + key(KeyEvent.KEYCODE_SPACE) + "|", text(list.getChildAt(0)));

        // A click puts the Stop row into capture mode, showing "Press any key" above its current
        // key; a second click leaves capture and keeps ENTER.
        list.getChildAt(1).performClick();
        assertEquals("Stop|Press any key|" + key(KeyEvent.KEYCODE_ENTER) + "|", text(list.getChildAt(1)));
        list.getChildAt(1).performClick();
        assertEquals("Stop|" + key(KeyEvent.KEYCODE_ENTER) + "|", text(list.getChildAt(1)));

        list.getChildAt(0).performClick();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(KeyEvent.KEYCODE_VOLUME_UP, prefs.getInt("key_code_play_pause", 0));
        assertEquals("Play / pause|" + key(KeyEvent.KEYCODE_VOLUME_UP) + "|", text(list.getChildAt(0)));

        // Restore defaults asks first in a framework AlertDialog; only the positive button resets
        // the bindings, here Play / pause back to SPACE in prefs and list.
        shadowOf(activity).clickMenuItem(R.id.action_restore_defaults);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.restore_defaults), shadowOf(ask).getMessage());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(KeyEvent.KEYCODE_SPACE, prefs.getInt("key_code_play_pause", 0));
        assertEquals("Play / pause|" + key(KeyEvent.KEYCODE_SPACE) + "|", text(list.getChildAt(0)));
    }

    @Test
    public void sPenHelpShowsLanguagePageElseEnglish() {
        // The default locale is global to the JVM, so finally puts it back to keep German out of
        // later tests.
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(Locale.GERMAN);
            SPenInfoActivity activity = Robolectric.buildActivity(SPenInfoActivity.class).setup().get();
            WebView page = activity.findViewById(R.id.webView);
            // With German as the default, the English page is expected, which is the fallback the
            // test name describes.
            assertEquals("file:///android_asset/spen/spen.en.html", shadowOf(page).getLastLoadedUrl());
        } finally {
            Locale.setDefault(before);
        }
    }
}
