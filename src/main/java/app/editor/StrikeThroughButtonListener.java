package app.editor;

import android.view.View;

import jp.wasabeef.richeditor.RichEditor;

import prompter.mobi.ScriptActivity;

/***
 * Implementation for RichEditor StrikeThrough button.
 */
public class StrikeThroughButtonListener implements View.OnClickListener {
    public final RichEditor editor;

    public StrikeThroughButtonListener(ScriptActivity activity, RichEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        // Each click calls the editor's setStrikeThrough(); the activity argument is not kept.
        editor.setStrikeThrough();
    }
}
