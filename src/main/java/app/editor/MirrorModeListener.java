/*
 * Each click flips the saved mirror_mode preference, falling back to R.bool.mirror_mode when
 * nothing is saved, and commits synchronously; no view is changed here.
 */
package app.editor;

import android.view.View;

import prompter.mobi.NPlayer;
import prompter.mobi.R;

/***
 * Toggle mirroring mode.
 */
public class MirrorModeListener implements View.OnClickListener {
    public final NPlayer player;

    public MirrorModeListener(NPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        boolean isMirrored = player.prefs.getBoolean("mirror_mode", player.getResources().getBoolean(R.bool.mirror_mode));
        player.prefsEditor.putBoolean("mirror_mode", !isMirrored);
        player.prefsEditor.commit();
    }
}
