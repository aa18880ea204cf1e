package app.editor;

import android.graphics.Color;
import android.view.View;

import jp.wasabeef.richeditor.RichEditor;

import prompter.mobi.R;
import prompter.mobi.ScriptActivity;

/**
 * Same picker flow as the text colour listener, but it sets the background behind the text.
 */
public class TextBackgroundClickListener implements View.OnClickListener {
    public final ScriptActivity activity;
    public final RichEditor editor;

    public TextBackgroundClickListener(ScriptActivity activity, RichEditor editor) {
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
                // 0 equals Color.TRANSPARENT, so choosing it is ignored. Clearing goes through the
                // "no colour" button instead.
                if(selectedColor == 0) {return;}
                editor.setTextBackgroundColor(selectedColor);
            }
        };

        picker.a(activity.getString(R.string.no_color), new e.a.a.b_2.d_2() {
            @Override
            public void a(View v, int n, int d) {
                // Clearing sets TRANSPARENT and then closes the picker by hand.
                editor.setTextBackgroundColor(Color.TRANSPARENT);
                picker.b();
            }
        });

        picker.f = 5;
        picker.c();
    }
}
