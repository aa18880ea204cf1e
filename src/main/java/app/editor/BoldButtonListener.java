package app.editor;

import android.view.View;

import jp.wasabeef.richeditor.RichEditor;

import prompter.mobi.ScriptActivity;

/***
 * Implementation for RichEditor Bold button.
 */
public class BoldButtonListener implements View.OnClickListener {
    public final RichEditor editor;

    public BoldButtonListener(ScriptActivity activity, RichEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        // Each click calls the editor's setBold(); the activity argument is not kept.
        editor.setBold();
    }
}
