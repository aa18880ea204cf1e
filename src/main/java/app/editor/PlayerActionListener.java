/*
 * Each click calls stopPlayback on the stored player, whichever view was clicked.
 */
package app.editor;

import android.view.View;

import prompter.mobi.NPlayer;

public class PlayerActionListener implements View.OnClickListener {
    public final NPlayer player;

    public PlayerActionListener(NPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        player.stopPlayback();
    }
}
