package app.editor;

import android.view.View;

import jp.wasabeef.richeditor.RichEditor;

import prompter.mobi.ScriptActivity;

/***
 * Implementation for RichEditor Bullets button.
 */
public class BulletsButtonListener implements View.OnClickListener {
    public final RichEditor editor;

    public BulletsButtonListener(ScriptActivity activity, RichEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        // Each click calls the editor's setBullets(); the activity argument is not kept.
        editor.setBullets();
    }
}
