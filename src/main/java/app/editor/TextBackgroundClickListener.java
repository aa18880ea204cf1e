/*
 * Opens a five-column colour picker on each click and applies the chosen colour as the text
 * background of the editor. Picking a colour sets it, and the extra "no colour" button sets
 * TRANSPARENT and then closes the picker. Each click builds a new picker, so no choice carries
 * over from one click to the next.
 */
package app.editor;

import android.graphics.Color;
import android.view.View;

import jp.wasabeef.richeditor.RichEditor;

import petrov.kristiyan.colorpicker.ColorPicker;

import prompter.mobi.R;
import prompter.mobi.ScriptActivity;

public class TextBackgroundClickListener implements View.OnClickListener {
    public final ScriptActivity activity;
    public final RichEditor editor;

    public TextBackgroundClickListener(ScriptActivity activity, RichEditor editor) {
        this.activity = activity;
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        // A new picker is made for each click and bound to the activity, so its dialog appears
        // over that screen.
        ColorPicker picker = new ColorPicker(activity);
        picker.setOnChooseColorListener(new ColorPicker.OnChooseColorListener() {
            @Override
            public void onCancel() {}

            @Override
            public void onChooseColor(int position, int selectedColor) {
                // Choosing TRANSPARENT is ignored. Clearing goes through the
                // "no colour" button instead.
                if(selectedColor == Color.TRANSPARENT) {return;}
                editor.setTextBackgroundColor(selectedColor);
            }
        });

        // The label comes from the no_color string, and the button sits beside the colour grid.
        picker.addListenerButton(activity.getString(R.string.no_color), new ColorPicker.OnButtonListener() {
            @Override
            public void onClick(View v, int position, int colour) {
                editor.setTextBackgroundColor(Color.TRANSPARENT);
                // Once the background is cleared, the dialog is closed here.
                picker.dismissDialog();
            }
        });

        picker.setColumns(5);
        picker.show();
    }
}
