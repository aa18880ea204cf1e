/*
 * Handles the popup menu of one script row. Edit starts ScriptActivity for that script with
 * request code 3 through the fragment's activity, so the result reaches that activity. Delete asks
 * for confirmation and leaves the actual removal to ScriptDeleteListener on "yes". The script and
 * the fragment both come from the ScriptMoreButtonListener that built this listener.
 */
package app.editor.adapter;

import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import app.editor.fragment.ScriptDeleteListener;
import app.editor.fragment.ScriptListFragmentCallback;
import app.editor.model.Script;

import prompter.mobi.R;
import prompter.mobi.ScriptActivity;

public class ScriptMenuItemListener implements PopupMenu.OnMenuItemClickListener {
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
                Intent intent = new Intent(callback.fragment.getContext(), ScriptActivity.class);
                // The script's rowid is the only data passed to the editor.
                intent.putExtra("script_id", script.id);
                callback.fragment.getActivity().startActivityForResult(intent, 3);
                break;
            }
            case R.id.delete: {
                ScriptListFragmentCallback callback =
                        (ScriptListFragmentCallback) moreButtonListener.adapter.itemActionListener;
                Script script = moreButtonListener.script;
                AlertDialog.Builder builder = new AlertDialog.Builder(callback.fragment.getContext());
                builder.setTitle(R.string.app_name);
                builder.setMessage(R.string.delete_confirm);
                // "No" has a null listener, so the dialog just closes and nothing is deleted.
                builder.setNegativeButton(R.string.no, null);
                ScriptDeleteListener deleteListener = new ScriptDeleteListener(callback, script);
                builder.setPositiveButton(R.string.yes, deleteListener);
                builder.create().show();
                break;
            }
        }
        // This returns true for every item, including ones that match neither case, so the click
        // always counts as handled.
        return true;
    }
}
