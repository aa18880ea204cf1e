/*
 * Lists key shortcuts, with each row showing a title, a summary and the key bound to it, and lets
 * one row at a time be picked for rebinding. A bound key is read from default shared preferences
 * under the shortcut's key, and falls back to the integer resource of the same name. The selection
 * is kept in three shared fields, so the click handlers of all rows see and reset the same
 * selected row.
 */
package app.editor.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import app.editor.model.KeyShortcut;

import java.util.List;

import prompter.mobi.R;

public class ShortcutAdapter extends ArrayAdapter<KeyShortcut> {
    public List<KeyShortcut> shortcuts;
    public LayoutInflater inflater;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    /**
     * This is null, together with selectedLayout, when no row is picked. selectedKeyView is the
     * summary view of the picked row.
     */
    public KeyShortcut selectedShortcut = null;
    public LinearLayout selectedLayout;
    public TextView selectedKeyView;

    public ShortcutAdapter(Context context, List<KeyShortcut> shortcuts) {
        super(context, R.layout.listview_item_shortcut, shortcuts);
        this.shortcuts = shortcuts;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.prefsEditor = prefs.edit();
        KeyCharacterMap.load(3);
    }

    @Override
    public int getCount() {
        return this.shortcuts.size();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.listview_item_shortcut, viewGroup,false);
        }
        KeyShortcut shortcut = this.shortcuts.get(i);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(shortcut.title);
        TextView summary = view.findViewById(R.id.tvSummary);
        summary.setText(shortcut.summary);

        // 0 means "not set", because getInt returns it for a missing key. The default then comes
        // from the integer resource whose name equals shortcut.key.
        int keyEvent = prefs.getInt(shortcut.key,0);
        if(keyEvent == 0) {
            int resID = this.getContext().getResources().getIdentifier(shortcut.key, "integer", this.getContext().getPackageName());
            keyEvent = this.getContext().getResources().getInteger(resID);
        }
        TextView keyCodeView = view.findViewById(R.id.tvKeyCode);
        // keyCodeToString yields names such as KEYCODE_SPACE, and the prefix is cut so the row
        // shows SPACE.
        keyCodeView.setText(KeyEvent.keyCodeToString(keyEvent).replace("KEYCODE_",""));

        LinearLayout layout = view.findViewById(R.id.layout);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //deselect
                if(selectedLayout == layout) {
                    // Tapping the picked row again removes its highlight (colour 0 is transparent)
                    // and restores its summary text and colour.
                    selectedLayout.setBackgroundColor(0);
                    selectedShortcut = null;
                    selectedLayout = null;
                    summary.setText(shortcut.summary);
                    summary.setTextColor(ContextCompat.getColor(getContext(), android.R.color.tab_indicator_text));
                    return;
                }

                //reset selected layout if has
                if(selectedLayout != null) {
                    // Only one row can be picked, so the earlier row loses its highlight and gets
                    // its summary back before this row takes over.
                    selectedLayout.setBackgroundColor(0);
                    selectedKeyView.setText(selectedShortcut.summary);
                    selectedKeyView.setTextColor(ContextCompat.getColor(getContext(), android.R.color.tab_indicator_text));
                }

                layout.setBackgroundColor(Color.parseColor("#e8e8e8"));
                selectedShortcut = shortcut;
                selectedLayout = layout;
                selectedKeyView = summary;
                // While the row is picked, its summary asks for a key in red.
                summary.setText(getContext().getString(R.string.press_any_key));
                summary.setTextColor(Color.RED);
            }
        });

        return view;
    }
}
