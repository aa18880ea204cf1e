/*
 * Shows a row's popup menu anchored to the tapped "more" button, with a ScriptMenuItemListener
 * that reads the adapter and script held here. The adapter makes a new listener each time it binds
 * a row, so each listener keeps the script of the row it was made for.
 */
package app.editor.adapter;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import app.editor.model.Script;

import prompter.mobi.R;

public class ScriptMoreButtonListener implements View.OnClickListener {
    public final ScriptListAdapter adapter;
    public final Script script;

    public ScriptMoreButtonListener(ScriptListAdapter adapter, Script script) {
        this.adapter = adapter;
        this.script = script;
    }

    @Override
    public void onClick(View view) {
        PopupMenu popup = new PopupMenu(adapter.context, view);
        popup.getMenuInflater().inflate(R.menu.script_popup, popup.getMenu());
        popup.show();
        popup.setOnMenuItemClickListener(new ScriptMenuItemListener(this));
    }
}
