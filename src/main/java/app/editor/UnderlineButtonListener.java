package app.editor;

import android.view.View;

import jp.wasabeef.richeditor.RichEditor;

import prompter.mobi.ScriptActivity;

/***
 * Implementation for RichEditor Underline button.
 */
public class UnderlineButtonListener implements View.OnClickListener {
    public final RichEditor editor;

    public UnderlineButtonListener(ScriptActivity activity, RichEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        // Each click calls the editor's setUnderline(); the activity argument is not kept.
        editor.setUnderline();
    }
}
