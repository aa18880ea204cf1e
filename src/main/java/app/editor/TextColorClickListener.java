package app.editor;

import android.view.View;

import jp.wasabeef.richeditor.RichEditor;

import prompter.mobi.R;
import prompter.mobi.ScriptActivity;

/**
 * Opens a colour picker for the editor's text colour, with an extra button that resets the colour.
 */
public class TextColorClickListener implements View.OnClickListener {
    public final ScriptActivity activity;
    public final RichEditor editor;

    public TextColorClickListener(ScriptActivity activity, RichEditor editor) {
        this.activity = activity;
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        e.a.a.b_2 picker = new e.a.a.b_2(activity);
        picker.a = new e.a.a.b_2.e_2() {
            @Override
            public void a() {}

            @Override
            public void b(int d, int selectedColor) {
                // 0 is skipped, so a fully transparent colour is never applied to the text.
                if(selectedColor == 0) {return;}
                editor.setTextColor(selectedColor);
            }
        };

        picker.a(activity.getString(R.string.no_color), new e.a.a.b_2.d_2() {
            @Override
            public void a(View v, int n, int d) {
                // As an ARGB int, -1 is 0xFFFFFFFF (opaque white). The picker is then closed by
                // hand.
                editor.setTextColor(-1);
                picker.b();
            }
        });

        picker.f = 5;
        picker.c();
    }
}
