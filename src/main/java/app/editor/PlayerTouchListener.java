/*
 * Sends every touch event to the player's actionListener through onDispatchTouch when one is set,
 * and always returns true so the view consumes the touch.
 */
package app.editor;

import android.view.MotionEvent;
import android.view.View;

import prompter.mobi.NPlayer;

public class PlayerTouchListener implements View.OnTouchListener {
    public final NPlayer player;

    public PlayerTouchListener(NPlayer player) {
        this.player = player;
    }

    public boolean onTouch(View v, MotionEvent event) {
        if (player.actionListener != null) {
            player.actionListener.onDispatchTouch(event);
        }
        return true;
    }
}
