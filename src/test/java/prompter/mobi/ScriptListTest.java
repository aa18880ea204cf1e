/*
 * Tests the script list on MainActivity and the Editor tab: paging ten rows at a time, search by
 * name, the sort popup, playing a row through tmp_script, editing and deleting from the row menu,
 * and the tab's info, tags, import and pro-locked buttons. Rows go straight into the scripts table
 * through insert(), and start() builds the activity and drains the main looper so the first page
 * is loaded. The statics of ScriptDatabaseHelper and InterstitialAdManager are cleared before and
 * after every test, so nothing from one test reaches the next.
 */
package prompter.mobi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.editor.InterstitialAdManager;
import app.editor.ScriptDatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class ScriptListTest {

    @Before
    @After
    public void resetStatics() {
        ScriptDatabaseHelper.instance = null;
        InterstitialAdManager.interstitial = null;
        InterstitialAdManager.listeners = null;
    }

    /**
     * script and description are built from the name, and updated_at is 60 seconds after
     * createdAt, so the two times on a row differ. The method returns the new rowid.
     */
    private static long insert(String name, long createdAt) {
        ContentValues row = new ContentValues();
        row.put("name", name);
        row.put("script", "<p>" + name + "</p>");
        row.put("description", "about " + name);
        row.put("created_at", createdAt);
        row.put("updated_at", createdAt + 60);
        return ScriptDatabaseHelper.getInstance(RuntimeEnvironment.getApplication())
                .getWritableDatabase().insert("scripts", null, row);
    }

    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String name(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tvName))
                .getText().toString();
    }

    @Test
    public void listShowsRowsTenAPageAndLoadsNextPageAtTheEnd() {
        // Every cursor the app opens is kept, to see that each is closed again.
        List<Cursor> cursors = new ArrayList<>();
        // The helper is built here with open parameters whose cursor factory records each cursor.
        // It is set as instance before the activity starts, so getInstance hands the app this
        // helper.
        ScriptDatabaseHelper.instance = new ScriptDatabaseHelper(RuntimeEnvironment.getApplication());
        ScriptDatabaseHelper.instance.setOpenParams(new SQLiteDatabase.OpenParams.Builder()
                .setCursorFactory((db, driver, table, query) -> {
                    Cursor cursor = new SQLiteCursor(driver, table, query);
                    cursors.add(cursor);
                    return cursor;
                }).build());
        // The 25 rows are created one second apart, with Script 0 the oldest and Script 24 the
        // newest.
        for (int i = 0; i < 25; i++) {
            insert("Script " + i, 1600000000L + i);
        }
        MainActivity activity = start();
        ListView list = activity.findViewById(R.id.lvScripts);
        // The first page holds 10 rows, newest first.
        assertEquals(10, list.getAdapter().getCount());

        View row = list.getAdapter().getView(0, null, list);
        // Times are stored in seconds and shown in local time. created_at 1600000024 s is
        // 1600000024000 ms, and updated_at, 60 s later, is 1600000084000 ms.
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");
        assertEquals("Script 24", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        assertEquals("about Script 24", ((TextView) row.findViewById(R.id.tvDescription)).getText().toString());
        assertEquals("Created : " + format.format(new Date(1600000024000L)),
                ((TextView) row.findViewById(R.id.tvCreated_at)).getText().toString());
        assertEquals("Updated : " + format.format(new Date(1600000084000L)),
                ((TextView) row.findViewById(R.id.tvUpdated_at)).getText().toString());

        // Selecting position 9, the last loaded row, reaches the end and loads the next ten.
        // Counting down from 24, position 19 is then Script 5.
        list.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(20, list.getAdapter().getCount());
        assertEquals("Script 5", name(list, 19));
        // The check runs after the second page, so every cursor from both loads, more than two in
        // all, must already be closed.
        assertTrue(cursors.size() > 2);
        for (Cursor cursor : cursors) assertTrue(cursor.isClosed());
    }

    @Test
    public void searchBoxFiltersByNameAndClearingShowsAll() {
        insert("Morning news", 1600000000L);
        insert("Evening news", 1600000100L);
        insert("Weather", 1600000200L);
        MainActivity activity = start();
        ListView list = activity.findViewById(R.id.lvScripts);
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        SearchView search = (SearchView) menu.findItem(R.id.action_search).getActionView();

        // The query news keeps the two names that contain it, newest first, so Evening news leads.
        // An empty query lists all three again.
        search.setQuery("news", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Evening news", name(list, 0));

        search.setQuery("", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void searchResultsLoadTheirNextPageAtTheEnd() {
        // Twelve rows match and one does not, so the filtered list needs a second page of two.
        for (int i = 0; i < 12; i++) {
            insert("News " + i, 1600000000L + i);
        }
        insert("Weather", 1600000100L);
        MainActivity activity = start();
        ListView list = activity.findViewById(R.id.lvScripts);
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        ((SearchView) menu.findItem(R.id.action_search).getActionView()).setQuery("news", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, list.getAdapter().getCount());

        list.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        // Reaching the end of the filtered page loads only the remaining 2 matches, giving 12 and
        // not 13.
        assertEquals(12, list.getAdapter().getCount());
    }

    @Test
    public void sortPopupMarksCurrentOrderSavesChoiceAndReloads() {
        insert("Bravo", 1600000000L);
        insert("Alpha", 1600000100L);
        insert("Charlie", 1600000200L);
        MainActivity activity = start();
        ListView list = activity.findViewById(R.id.lvScripts);
        // With no stored choice the list is newest first, so Charlie, created last, leads.
        assertEquals("Charlie", name(list, 0));

        // The sort popup has four orders, and a check mark is appended to the title of the current
        // one.
        shadowOf(activity).clickMenuItem(R.id.action_sort);
        Menu items = activity.sortPopup.getMenu();
        assertEquals(4, items.size());
        assertEquals("Name (A-Z)", items.findItem(R.id.sort_name_inc).getTitle().toString());
        assertEquals("Newest first \u2714", items.findItem(R.id.sort_date_dec).getTitle().toString());

        // Choosing name ascending stores sort_name_inc under sort and reloads the list from A to
        // Z.
        clickPopupItem(R.id.sort_name_inc);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("sort_name_inc", PreferenceManager.getDefaultSharedPreferences(activity).getString("sort", null));
        assertEquals("Alpha", name(list, 0));
        assertEquals("Bravo", name(list, 1));
        assertEquals("Charlie", name(list, 2));

        // Reopening the popup marks the new choice.
        shadowOf(activity).clickMenuItem(R.id.action_sort);
        assertEquals("Name (A-Z) \u2714",
                activity.sortPopup.getMenu().findItem(R.id.sort_name_inc).getTitle().toString());
    }

    @Test
    public void tappingRowPlaysScriptThroughTmpScript() {
        insert("Opening speech", 1600000000L);
        MainActivity activity = start();
        ListView list = activity.findViewById(R.id.lvScripts);

        // Tapping the row's layout writes the row's script to tmp_script, keeps the row as
        // selectedScript and starts PlayActivity2.
        list.getChildAt(0).findViewById(R.id.layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayActivity2.class.getName(), started.getComponent().getClassName());
        assertEquals("<p>Opening speech</p>", PreferenceManager.getDefaultSharedPreferences(activity).getString("tmp_script", null));
        assertEquals("Opening speech", activity.selectedScript.name);
    }

    @Test
    public void rowMenuEditsAndDeletesAfterConfirmation() {
        // Keep me is the newest row. The 12 older rows make the list stop at 10, so the test can
        // see how a delete changes the page.
        long id = insert("Keep me", 1600000000L);
        for (int i = 0; i < 12; i++) {
            insert("Older " + i, 1500000000L + i);
        }
        MainActivity activity = start();
        ListView list = activity.findViewById(R.id.lvScripts);
        View row = list.getChildAt(0);

        // Edit starts ScriptActivity for result with code 3 and the row's id in script_id.
        row.findViewById(R.id.imgButtonMore).performClick();
        clickPopupItem(R.id.edit);
        IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(3, edit.requestCode);
        assertEquals(ScriptActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(id, edit.intent.getLongExtra("script_id", -1));

        row.findViewById(R.id.imgButtonMore).performClick();
        clickPopupItem(R.id.delete);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling deletes nothing: 10 rows are still listed and 13 are stored.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, list.getAdapter().getCount());
        assertEquals(13, rowCount());

        row.findViewById(R.id.imgButtonMore).performClick();
        clickPopupItem(R.id.delete);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete this script?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Confirming deletes Keep me. The page is not refilled, so 9 rows are listed, 12 are
        // stored, and Older 11 moves to the top.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9, list.getAdapter().getCount());
        assertEquals(12, rowCount());
        assertEquals("Older 11", name(list, 0));

        // Scrolling to the end after the delete lists every remaining script.
        list.setSelection(8);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("Older 0", name(list, 11));
    }

    /** Taps the Editor tab; the pager makes the tab's page when it is first shown. */
    private static View showEditorTab(MainActivity activity) {
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).view.performClick();
        // Idling lets the pager build the page, after which editorFragment has a view.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.editorFragment.getView();
    }

    /** Clicks the row of the popup menu on screen that holds the item with this id. */
    static void clickPopupItem(int itemId) {
        // The popup menu on screen is a ListView of MenuItems in the latest popup window. The
        // matching position is clicked through performItemClick with no view.
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == itemId) {
                items.performItemClick(null, i, 0);
            }
        }
    }

    /**
     * This counts the rows in the table itself, apart from what the list shows.
     */
    private static long rowCount() {
        return DatabaseUtils.queryNumEntries(ScriptDatabaseHelper.getInstance(RuntimeEnvironment.getApplication())
                .getReadableDatabase(), "scripts");
    }

    @Test
    public void editorTabFoldsInfoShowsTagsImportsAndLocksProButtons() {
        MainActivity activity = start();
        View editor = showEditorTab(activity);
        assertTrue(editor.isShown());

        // The HTML format info starts shown. Tapping its title folds it and stores false under
        // info_html_format.
        View info = editor.findViewById(R.id.tvInfoHtmlFormat);
        assertEquals(View.VISIBLE, info.getVisibility());
        editor.findViewById(R.id.llTitleInfoHtmlFormat).performClick();
        assertEquals(View.GONE, info.getVisibility());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("info_html_format", true));
        // A second activity shows that the folded state is read back from preferences.
        assertEquals(View.GONE, showEditorTab(start()).findViewById(R.id.tvInfoHtmlFormat).getVisibility());
        editor.findViewById(R.id.llTitleInfoHtmlFormat).performClick();
        assertEquals(View.VISIBLE, info.getVisibility());

        // Supported tags opens a platform AlertDialog, which is read through ShadowAlertDialog.
        editor.findViewById(R.id.tvSupportedTags).performClick();
        android.app.AlertDialog tags = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Supported tags", shadowOf(tags).getTitle().toString());

        // Import works without pro. It starts ACTION_OPEN_DOCUMENT for result with code 4, the
        // code that filesImportOpenAndCreate feeds back.
        editor.findViewById(R.id.btnImport).performClick();
        IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(4, picker.requestCode);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());

        Button pick = editor.findViewById(R.id.btnPickFile);
        Button create = editor.findViewById(R.id.btnNewFile);
        // Without the pro flag, both file buttons carry a PRO label, only show a toast and start
        // nothing. ShadowToast.reset clears the first toast so the second is checked on its own.
        assertEquals("Pick file (PRO)", pick.getText().toString());
        assertEquals("New file (PRO)", create.getText().toString());
        pick.performClick();
        assertEquals("This feature is supported in the Pro version.", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        create.performClick();
        assertEquals("This feature is supported in the Pro version.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
