package app.editor;

import android.view.View;

import jp.wasabeef.richeditor.RichEditor;

import prompter.mobi.ScriptActivity;

/***
 * Implementation for RichEditor Numbers button.
 */
public class NumbersButtonListener implements View.OnClickListener {
    public final RichEditor editor;

    public NumbersButtonListener(ScriptActivity activity, RichEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        // Each click calls the editor's setNumbers(); the activity argument is not kept.
        editor.setNumbers();
    }
}
