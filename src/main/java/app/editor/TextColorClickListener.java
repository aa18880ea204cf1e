/*
 * Opens a five-column colour picker on each click and sets the editor's text colour from it. Any
 * picked colour other than TRANSPARENT is applied. The "no colour" button resets the text to white
 * and does not clear it, while the background listener uses TRANSPARENT for its "no colour"
 * button.
 */
package app.editor;

import android.graphics.Color;
import android.view.View;

import jp.wasabeef.richeditor.RichEditor;

import petrov.kristiyan.colorpicker.ColorPicker;

import prompter.mobi.R;
import prompter.mobi.ScriptActivity;

public class TextColorClickListener implements View.OnClickListener {
    public final ScriptActivity activity;
    public final RichEditor editor;

    public TextColorClickListener(ScriptActivity activity, RichEditor editor) {
        this.activity = activity;
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        // A new picker is made for each click and bound to the activity, so nothing from an
        // earlier choice is kept.
        ColorPicker picker = new ColorPicker(activity);
        picker.setOnChooseColorListener(new ColorPicker.OnChooseColorListener() {
            @Override
            public void onCancel() {}

            @Override
            public void onChooseColor(int position, int selectedColor) {
                // TRANSPARENT is skipped, so a fully transparent colour is never applied to the text.
                if(selectedColor == Color.TRANSPARENT) {return;}
                editor.setTextColor(selectedColor);
            }
        });

        picker.addListenerButton(activity.getString(R.string.no_color), new ColorPicker.OnButtonListener() {
            @Override
            public void onClick(View v, int position, int colour) {
                // The text goes back to opaque white. The picker is then closed by hand.
                editor.setTextColor(Color.WHITE);
                picker.dismissDialog();
            }
        });

        // There are five colours per row. show() comes last, so both listeners are attached before
        // the dialog can report a choice.
        picker.setColumns(5);
        picker.show();
    }
}
