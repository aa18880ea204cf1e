/*
 * Wraps the list fragment, so the adapter and the menu listeners can reach it by casting their
 * action listener.
 */
package app.editor.fragment;

import app.editor.adapter.ScriptListAdapter;

public class ScriptListFragmentCallback implements ScriptListAdapter.ScriptActionListener {
    public final ScriptListFragment fragment;

    public ScriptListFragmentCallback(ScriptListFragment fragment) {
        this.fragment = fragment;
    }
}
