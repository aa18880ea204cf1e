package app.editor;

import android.view.View;

import jp.wasabeef.richeditor.RichEditor;

import prompter.mobi.ScriptActivity;

/***
 * Implementation for RichEditor Italic button.
 */
public class ItalicButtonListener implements View.OnClickListener {
    public final RichEditor editor;

    public ItalicButtonListener(ScriptActivity activity, RichEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        // Each click calls the editor's setItalic(); the activity argument is not kept.
        editor.setItalic();
    }
}
