/*
 * Times each press from ACTION_DOWN to ACTION_UP, and the 200 ms cutoff chooses between a click
 * and forwarding.
 */
package app.editor;

import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;

import prompter.mobi.NPlayer;

/***
 * Treats a short touch as a click; other touches are forwarded
 * to the action listener while the player is floating.
 */
public class TouchClickListener implements View.OnTouchListener {
    /**
     * Wall-clock millis of the latest ACTION_DOWN; until the first one it is 0, so an UP measures
     * from the epoch and never counts as a click.
     */
    public long lastTouchTime;
    public final NPlayer player;

    public TouchClickListener(NPlayer player) {
        this.player = player;
    }

    public boolean onTouch(View view, MotionEvent event) {
        int eventAction = event.getAction();
        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:
                // Down
                lastTouchTime = java.util.Calendar.getInstance().getTimeInMillis();
                break;
            case MotionEvent.ACTION_UP:
                // Up
                long currentTime = java.util.Calendar.getInstance().getTimeInMillis();
                // Down at 1000 ms and up at 1150 ms gives 150 < 200, so callOnClick runs and false
                // returns without forwarding; an up at 1250 ms falls through.
                if (currentTime - lastTouchTime < 200) {
                    view.callOnClick();
                    return false;
                }
                break;
        }
        if (player.windowMode == NPlayer.WindowMode.FLOATING) {
            if (player.actionListener != null) {
                player.actionListener.onTouch(view, event);
            }
        }

        return true;
    }
}
