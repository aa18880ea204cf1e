/*
 * Returns true for every long click, consuming it; the player argument is discarded.
 */
package app.editor;

import android.view.View;

import prompter.mobi.NPlayer;

public class NoOpLongClickListener implements View.OnLongClickListener {
    public NoOpLongClickListener(NPlayer player) {}

    public boolean onLongClick(View v) {
        return true;
    }
}
