/*
 * Sets the player's llFocusCenter view back to a transparent background at full alpha;
 * SettingsSeekBarListener posts it one second after the user drags the focus-height bar.
 */
package app.editor;

import android.graphics.Color;
import android.widget.LinearLayout;

import prompter.mobi.NPlayer;
import prompter.mobi.R;

public class FocusCenterResetRunnable implements Runnable {
    public final NPlayer player;

    public FocusCenterResetRunnable(NPlayer player) {
        this.player = player;
    }

    public void run() {
        LinearLayout llFocusCenter = player.findViewById(R.id.llFocusCenter);
        llFocusCenter.setBackgroundColor(Color.TRANSPARENT);
        llFocusCenter.setAlpha(1f);
    }
}
