/*
 * Handles every seek bar in the player's settings panel, branching on the bar's id to apply
 * opacity, speed, font size, margins, focus-center height or out-of-focus opacity live while it
 * moves. When a drag ends, the current positions of all six bars are written to preferences in one
 * synchronous commit. Progress set by code is applied too, but it is saved only when a later touch
 * ends.
 */
package app.editor;

import android.widget.SeekBar;
import android.widget.TextView;

import prompter.mobi.NPlayer;
import prompter.mobi.R;

public class SettingsSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final NPlayer player;

    public SettingsSeekBarListener(NPlayer player) {
        this.player = player;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Opacity applies only in FLOATING mode; in other modes this bar matches none of the later
        // ids, so it does nothing.
        if (seekBar.getId() == R.id.seekBarOpacity &&
                player.windowMode == NPlayer.WindowMode.FLOATING) {
            player.applyOpacity(progress, fromUser);
        } else if (seekBar.getId() == R.id.seekBarSpeed) {
            NPlayer.applySpeed(player, progress);
            if (player.playState == NPlayer.PlayState.PLAYING) {
                // restart playback to apply the new speed
                player.pausePlayback();
                player.togglePlayback();
            }
        }
        else if (seekBar.getId() == R.id.seekBarFontSize){
            NPlayer.applyFontSize(player, progress);
        }

        else if (seekBar.getId() == R.id.seekBarMargins){
            NPlayer.applyMargins(player, progress);
        }

        else if (seekBar.getId() == R.id.seekBarFocusCenterHeight){
            TextView tvFocusCenterHeightValue = player.findViewById(R.id.tvFocusCenterHeightValue);
            tvFocusCenterHeightValue.setText(String.valueOf(progress) + " %");

            if (fromUser) {
                // changed by user
                player.applyFocusCenterHeight(progress, true);

                // reset the focus center highlight after a delay
                if (player.scrollTask != null) {
                    // One shared scrollTask is reused: a pending run is cancelled and reposted, so
                    // during a drag the highlight resets 1000 ms after the last change, not the
                    // first.
                    player.handler.removeCallbacks(player.scrollTask);
                } else {
                    player.scrollTask = new FocusCenterResetRunnable(player);
                }

                player.handler.postDelayed(player.scrollTask, 1000);
            } else {
                player.applyFocusCenterHeight(progress, false);
            }
        }

        else if (seekBar.getId() == R.id.seekBarOutOfFocusOpacity){
            NPlayer.applyOutOfFocusOpacity(player, progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Each bar is read by id rather than from seekBar, so releasing any one bar also saves the
        // other five.
        player.prefsEditor.putInt("opacity", ((SeekBar) player.findViewById(R.id.seekBarOpacity)).getProgress());
        player.prefsEditor.putInt("speed", ((SeekBar) player.findViewById(R.id.seekBarSpeed)).getProgress());
        player.prefsEditor.putInt("font_size", ((SeekBar) player.findViewById(R.id.seekBarFontSize)).getProgress());
        player.prefsEditor.putInt("margins", ((SeekBar) player.findViewById(R.id.seekBarMargins)).getProgress());
        player.prefsEditor.putInt("focus_center_height", ((SeekBar) player.findViewById(R.id.seekBarFocusCenterHeight)).getProgress());
        player.prefsEditor.putInt("out_of_focus_opacity", ((SeekBar) player.findViewById(R.id.seekBarOutOfFocusOpacity)).getProgress());
        player.prefsEditor.commit();
    }
}
