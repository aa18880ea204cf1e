/*
 * Each click calls togglePlayback on the stored player, whichever view was clicked, so one control
 * both starts and pauses.
 */
package app.editor;

import android.view.View;

import prompter.mobi.NPlayer;

public class PlayerClickListener implements View.OnClickListener {
    public final NPlayer player;

    public PlayerClickListener(NPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        player.togglePlayback();
    }
}
