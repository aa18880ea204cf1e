package app.editor.adapter;

import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.app.AlertController;

import b.b.c.k;
import b.b.i.m0;

import app.editor.fragment.ScriptDeleteListener;
import app.editor.fragment.ScriptListFragmentCallback;
import app.editor.model.Script;

import prompter.mobi.R;
import prompter.mobi.ScriptActivity;

/**
 * Handles the row popup. "Edit" opens ScriptActivity for the script, and "delete" asks for
 * confirmation first.
 */
public class ScriptMenuItemListener implements m0.a_2 {
    public final ScriptMoreButtonListener moreButtonListener;

    public ScriptMenuItemListener(ScriptMoreButtonListener moreButtonListener) {
        this.moreButtonListener = moreButtonListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.edit: {
                ScriptListFragmentCallback callback =
                        (ScriptListFragmentCallback) moreButtonListener.adapter.itemActionListener;
                Script script = moreButtonListener.script;
                Intent intent = new Intent(callback.fragment.k(), ScriptActivity.class);
                // Only the id is passed, under the key "script_id", not the Script object.
                intent.putExtra("script_id", script.id);
                // Request code 3 lets the result handler tell this edit apart from other launches.
                callback.fragment.g().startActivityForResult(intent, 3);
                break;
            }
            case R.id.delete: {
                ScriptListFragmentCallback callback =
                        (ScriptListFragmentCallback) moreButtonListener.adapter.itemActionListener;
                Script script = moreButtonListener.script;
                k.a_2 builder = new k.a_2(callback.fragment.k());
                AlertController.b_2 params = builder.a;
                params.d = params.a.getText(R.string.app_name);
                params.f = params.a.getText(R.string.delete_confirm);
                params.i = params.a.getText(R.string.no);
                // The "no" button has no listener, so it only dismisses the dialog.
                params.j = null;
                ScriptDeleteListener deleteListener = new ScriptDeleteListener(callback, script);
                params.g = params.a.getText(R.string.yes);
                // Deletion happens only from the "yes" button, through ScriptDeleteListener.
                builder.a.h = deleteListener;
                builder.a().show();
                break;
            }
        }
        // Returns true for every item, including ids not handled above.
        return true;
    }
}
