/*
 * A click sets the player's tableLayout to GONE, so it takes no space, and then asks the player to
 * refresh which controls are shown.
 */
package app.editor;

import android.view.View;

import prompter.mobi.NPlayer;
import prompter.mobi.R;

public class HideTableListener implements View.OnClickListener {
    public final NPlayer player;

    public HideTableListener(NPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        player.findViewById(R.id.tableLayout).setVisibility(View.GONE);
        player.updateControlsVisibility();
    }
}
