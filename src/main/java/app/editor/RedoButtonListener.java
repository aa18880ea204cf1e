package app.editor;

import android.view.View;

import jp.wasabeef.richeditor.RichEditor;

import prompter.mobi.ScriptActivity;

/***
 * Implementation for RichEditor Redo button.
 */
public class RedoButtonListener implements View.OnClickListener {
    public final RichEditor editor;

    public RedoButtonListener(ScriptActivity activity, RichEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        // Each click calls the editor's redo(); the activity argument is not kept.
        editor.redo();
    }
}
