/*
 * Every click calls NPlayer.toggleControls on the stored player, whichever view was clicked.
 */
package app.editor;

import android.view.View;

import prompter.mobi.NPlayer;

public class ClickToggleListener implements View.OnClickListener {
    public final NPlayer player;

    public ClickToggleListener(NPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        NPlayer.toggleControls(player);
    }
}
