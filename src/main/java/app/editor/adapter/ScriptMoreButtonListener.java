package app.editor.adapter;

import android.view.View;

import b.b.h.f_2;
import b.b.i.m0;

import app.editor.model.Script;

import prompter.mobi.R;

/**
 * Builds the per-row popup menu for one script and routes its items to ScriptMenuItemListener.
 */
public class ScriptMoreButtonListener implements View.OnClickListener {
    public final ScriptListAdapter adapter;
    public final Script script;

    public ScriptMoreButtonListener(ScriptListAdapter adapter, Script script) {
        this.adapter = adapter;
        this.script = script;
    }

    @Override
    public void onClick(View view) {
        m0 popup = new m0(adapter.context, view);
        new f_2(popup.a).inflate(R.menu.script_popup, popup.b);
        if(!popup.d.f()) {
            throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
        }
        // Each listener holds its own script, so menu actions apply to the tapped row.
        popup.e = new ScriptMenuItemListener(this);
    }
}
