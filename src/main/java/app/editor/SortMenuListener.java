/*
 * Saves the clicked popup menu item as the "sort" preference and reloads the script list through
 * the activity's scriptFragment.
 */
package app.editor;

import android.content.SharedPreferences;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;
import androidx.preference.PreferenceManager;

import prompter.mobi.MainActivity;

/***
 * Implementation for sort menu actions.
 */
public class SortMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final MainActivity activity;

    public SortMenuListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Set sort
        int id = item.getItemId();
        SharedPreferences.Editor editor =
                PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit();
        // Saves the id's resource entry name, not its number; for example, an item declared as
        // @+id/sort_name saves "sort_name".
        editor.putString("sort", activity.getResources().getResourceEntryName(id));
        // commit writes synchronously, so the value is saved before loadScripts runs.
        editor.commit();

        activity.scriptFragment.loadScripts(false);

        return true;
    }
}
