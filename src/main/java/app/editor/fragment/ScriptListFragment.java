/*
 * Shows saved scripts from the "scripts" table in pages of ten, filtered by name and sorted by a
 * preference. loadScripts builds the query, keeps it in query and args, and fills the map it
 * shares with the adapter. The scroll listener reuses that query to count all rows and asks for
 * the next page when the last loaded row is visible. updateScript and the search filter feed
 * changes back into the same map and offset.
 */
package app.editor.fragment;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import androidx.preference.PreferenceManager;

import java.util.LinkedHashMap;

import app.editor.ScriptDatabaseHelper;
import app.editor.adapter.ScriptListAdapter;
import app.editor.model.Script;

import prompter.mobi.R;

public class ScriptListFragment extends Fragment {
    public ListView listView;
    public LinkedHashMap<Long, Script> scripts;
    public ScriptListAdapter adapter;
    public ScriptListCallback callback;
    public int pageSize = 10;
    /**
     * Row offset of the last loaded page. It is 0 after a fresh load and grows by pageSize per
     * extra page: 0, 10, 20. A delete steps it back by one, as the rows after it move up.
     */
    public int offset = 0;
    /**
     * Last built query without LIMIT/OFFSET. The scroll listener reuses it to count all matching
     * rows, with args as its bound values.
     */
    public String query;
    public String[] args;
    public String searchText = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_this_device, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        scripts = new LinkedHashMap<>();
        adapter = new ScriptListAdapter(getContext(), scripts);
        // The adapter reaches this fragment through this callback, for row taps, the popup menu
        // and search.
        adapter.itemActionListener = new ScriptListFragmentCallback(this);

        listView = getView().findViewById(R.id.lvScripts);
        listView.setAdapter(adapter);

        // This runs before the scroll listener is set, so query and args are filled by the time
        // onScroll reads them.
        loadScripts(false);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {}

            @Override
            public void onScroll(AbsListView absListView, int first, int visible, int total) {
                SQLiteOpenHelper dbHelper = ScriptDatabaseHelper.getInstance(getContext());
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                Cursor countCursor = db.rawQuery(query, args);
                int cnt = countCursor.getCount();
                countCursor.close();
                db.close();
                dbHelper.close();

                // When all matching rows are on screen, nothing more is loaded. For example, with
                // 25 rows, 10 loaded and rows 4 to 9 visible, 4+6=10 is not 25, and the last
                // visible index 9 equals total-1, so the next page loads at offset 10.
                if(first + visible == cnt) {return;}
                // cnt >= pageSize stops a result of fewer than ten rows from loading more pages.
                if(absListView.getLastVisiblePosition() == total - 1 && cnt >= pageSize) {
                    loadScripts(true);
                }
            }
        });
    }

    public void updateScript(Script script, boolean deleteIt) {
        if(deleteIt) {
            scripts.remove(script.id);
            offset--;
        } else {
            // An existing id keeps its list position with the new data, and a new id goes to the
            // end of the current order.
            scripts.put(script.id, script);
        }
        adapter.notifyDataSetChanged();
    }

    public void loadScripts(boolean loadMore) {
        if(loadMore) {
            offset += pageSize;
        } else {
            // A fresh load restarts at the first row and empties the map the adapter reads.
            offset = 0;
            scripts.clear();
        }

        SQLiteOpenHelper dbHelper = ScriptDatabaseHelper.getInstance(getContext());
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        if(searchText.equals("")) {
            query = "SELECT rowid, name, created_at, updated_at, description  FROM scripts";
            args = new String[]{};
        } else {
            query = "SELECT rowid, name, created_at, updated_at, description FROM scripts WHERE name LIKE ?";
            // The text can match anywhere in the name, so "intro" becomes "%intro%".
            args = new String[]{"%" + searchText + "%"};
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        String sortBy = prefs.getString("sort", getString(R.string.df_sort));
        // The stored value is compared with the entry names of the sort menu ids. Any other value
        // adds no ORDER BY clause.
        if(sortBy.equals(this.getResources().getResourceEntryName(R.id.sort_name_inc))) {
            query += " ORDER BY name ASC";
        } else if(sortBy.equals(this.getResources().getResourceEntryName(R.id.sort_name_dec))) {
            query += " ORDER BY name DESC";
        } else if(sortBy.equals(this.getResources().getResourceEntryName(R.id.sort_date_inc))) {
            query += " ORDER BY created_at ASC";
        } else if(sortBy.equals(this.getResources().getResourceEntryName(R.id.sort_date_dec))) {
            query += " ORDER BY created_at DESC";
        }

        // With offset 20, this reads rows 21 to 30.
        Cursor cursor = db.rawQuery(query + " LIMIT " + pageSize + " OFFSET " + offset, args);

        while (cursor.moveToNext()) {
            // Timestamps come back as text and are parsed. Location is not selected, so it stays
            // null.
            long id = Long.parseLong(cursor.getString(cursor.getColumnIndex("rowid")));
            Script script = new Script(id,
                    cursor.getString(cursor.getColumnIndex("name")),
                    null,
                    Integer.parseInt(cursor.getString(cursor.getColumnIndex("created_at"))),
                    Integer.parseInt(cursor.getString(cursor.getColumnIndex("updated_at"))),
                    cursor.getString(cursor.getColumnIndex("description"))
            );
            scripts.put(id, script);
        }
        cursor.close();

        if(!loadMore) {
            // A fresh load sets the adapter again so the list redraws from the refilled map, while
            // an extra page only needs notifyDataSetChanged.
            listView.setAdapter(this.adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        db.close();
        dbHelper.close();
    }

    public interface ScriptListCallback {}
}
