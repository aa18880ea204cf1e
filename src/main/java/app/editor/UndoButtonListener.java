package app.editor;

import android.view.View;

import jp.wasabeef.richeditor.RichEditor;

import prompter.mobi.ScriptActivity;

/***
 * Implementation for RichEditor Undo button.
 */
public class UndoButtonListener implements View.OnClickListener {
    public final RichEditor editor;

    public UndoButtonListener(ScriptActivity activity, RichEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        // Each click calls the editor's undo(); the activity argument is not kept.
        editor.undo();
    }
}
