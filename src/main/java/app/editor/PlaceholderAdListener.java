/*
 * Its a(...) callback ignores the status it receives; the activity argument is discarded.
 */
package app.editor;

import prompter.mobi.MainActivity;

public class PlaceholderAdListener implements c.b.b.a.a.w.c_2 {
    public PlaceholderAdListener(MainActivity activity) {
    }

    @Override
    public void a(c.b.b.a.a.w.b_2 status) {

    }
}
