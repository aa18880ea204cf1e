/*
 * Backs the script list, where each row shows a script's name, description and created and updated
 * times, taken from the map the fragment owns and fills. Positions map to scripts in the map's
 * insertion order, so the fragment updates rows by changing the map and calling
 * notifyDataSetChanged. A row tap stores the script on MainActivity and opens the player. The
 * filter hands the search text back to the fragment, which runs its query again.
 */
package app.editor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.TextView;

import c.b.b.a.a.l;

import app.editor.fragment.ScriptListFragment;
import app.editor.fragment.ScriptListFragmentCallback;
import app.editor.model.Script;

import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;

import prompter.mobi.MainActivity;
import prompter.mobi.R;

public class ScriptListAdapter extends BaseAdapter implements Filterable {
    public Context context;
    /**
     * This map is shared with ScriptListFragment, which fills and clears it. It is keyed by rowid
     * and read in insertion order.
     */
    public LinkedHashMap<Long, Script> scripts;
    public LayoutInflater inflater;
    /**
     * This must be a ScriptListFragmentCallback, because the row click and the filter cast it to
     * reach the fragment.
     */
    public ScriptActionListener itemActionListener;

    @Override
    public int getCount() {
        return scripts.size();
    }

    @Override
    public Object getItem(int i) {
        if (i < 0 || i >= scripts.size()) {
            return null;
        }
        // The values are copied to an array on each call to index them, so position 2 is the third
        // script put into the map.
        return scripts.values().toArray()[i];
    }

    @Override
    public long getItemId(int i) {
        Script script = (Script)scripts.values().toArray()[i];
        return script.id;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.listview_item_script ,viewGroup,false);
        }
        // Every text and listener below is set on each call, because a reused view still holds the
        // previous row's script.
        final Script script = (Script)scripts.values().toArray()[i];

        ((TextView) view.findViewById(R.id.tvName)).setText(script.name);
        ((TextView) view.findViewById(R.id.tvDescription)).setText(script.description);

        // Times are stored in seconds and Date takes milliseconds, so a stored 90 becomes 90000.
        String createdAt = new SimpleDateFormat("dd.MM.yyyy HH:mm").format(
                new java.util.Date(Long.valueOf(script.createdAt) * 1000));
        ((TextView) view.findViewById(R.id.tvCreated_at)).setText(context.getString(R.string.created_at) + " : " + createdAt);

        String updatedAt = new SimpleDateFormat("dd.MM.yyyy HH:mm").format(
                new java.util.Date(Long.valueOf(script.updatedAt) * 1000));
        ((TextView) view.findViewById(R.id.tvUpdated_at)).setText(context.getString(R.string.updated_at) + " : " + updatedAt);

        view.findViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScriptListFragment.ScriptListCallback callback =
                        ((ScriptListFragmentCallback) itemActionListener).fragment.callback;
                // With no callback, the tap does nothing. With one, it must be a
                // MainActivity.ScriptListHandler or the cast fails.
                if (callback != null) {
                    MainActivity activity = ((MainActivity.ScriptListHandler) callback).activity;
                    activity.selectedScript = script;
                    // Without the pro unlock, if adProvider is non-null and its a() returns true,
                    // f() is called and the player is not opened on this tap. The selected script
                    // has already been stored either way.
                    if (!MainActivity.isProUnlocked(activity.getApplicationContext())) {
                        l interstitialAd = activity.adProvider;
                        if (interstitialAd != null && interstitialAd.a()) {
                            activity.adProvider.f();
                            return;
                        }
                    }
                    MainActivity.openPlayerWithScript(activity);
                }
            }
        });

        ImageButton imgButtonMore = view.findViewById(R.id.imgButtonMore);
        imgButtonMore.setOnClickListener(new ScriptMoreButtonListener(this, script));

        return view;
    }

    /**
     * Filters by name: the fragment keeps the text as its searchText and reloads its first page.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence text) {
                FilterResults results = new FilterResults();
                // A null constraint becomes "", which the fragment's loadScripts treats as no name
                // filter.
                results.values = text == null ? "" : text.toString();
                return results;
            }

            @Override
            protected void publishResults(CharSequence text, FilterResults results) {
                ScriptListFragment fragment = ((ScriptListFragmentCallback) itemActionListener).fragment;
                fragment.searchText = (String) results.values;
                fragment.loadScripts(false);
            }
        };
    }

    public interface ScriptActionListener {}

    public ScriptListAdapter(Context context, LinkedHashMap<Long, Script> scripts) {
        this.context = context;
        this.scripts = scripts;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
}
