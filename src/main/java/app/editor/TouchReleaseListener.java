/*
 * Toggles the player's controls when a touch ends with ACTION_UP, and returns false for every
 * event so the view's own touch handling still runs.
 */
package app.editor;

import android.view.MotionEvent;
import android.view.View;

import prompter.mobi.NPlayer;

public class TouchReleaseListener implements View.OnTouchListener {
    public final NPlayer player;

    public TouchReleaseListener(NPlayer player) {
        this.player = player;
    }

    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            NPlayer.toggleControls(player);
        }

        return false;
    }
}
