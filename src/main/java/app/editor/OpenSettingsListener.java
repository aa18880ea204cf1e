/*
 * A click starts SettingsActivity from the player's context.
 */
package app.editor;

import android.content.Intent;
import android.view.View;

import prompter.mobi.NPlayer;
import prompter.mobi.SettingsActivity;

public class OpenSettingsListener implements View.OnClickListener {
    public final NPlayer player;

    public OpenSettingsListener(NPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        Intent settings = new Intent(player.context.getApplicationContext(), SettingsActivity.class);
        // setFlags adds FLAG_ACTIVITY_NEW_TASK only in FLOATING mode; addFlags then adds
        // SINGLE_TOP in both modes, reusing a SettingsActivity already at the top.
        if (player.windowMode == NPlayer.WindowMode.FLOATING) {
            settings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        settings.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        player.context.startActivity(settings);
    }
}
