/*
 * Rotates differently by window mode: in full screen it cycles the saved screen_orientation
 * preference; otherwise it turns constraintLayout in 90-degree steps and reports the new angle to
 * the player's actionListener before applying it.
 */
package app.editor;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import prompter.mobi.NPlayer;
import prompter.mobi.R;

public class RotateOrientationListener implements View.OnClickListener {
    public final NPlayer player;

    public RotateOrientationListener(NPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        // In full screen mode, update /saved/ screen orientation
        if (player.windowMode == NPlayer.WindowMode.FULL_SCREEN) {
            String screenOrientation = player.prefs.getString(
                    "screen_orientation", player.getResources().getString(R.string.dv_screen_orientation));
            // Cycle is default, landscape, portrait, default; any other stored value, portrait
            // included, resets to default.
            if (screenOrientation.equals("default")) {
                player.prefsEditor.putString("screen_orientation", "landscape");
            } else if (screenOrientation.equals("landscape")) {
                player.prefsEditor.putString("screen_orientation", "portrait");
            } else {
                player.prefsEditor.putString("screen_orientation", "default");
            }
            player.prefsEditor.commit();
        } else {
            ConstraintLayout constraintLayout = player.findViewById(R.id.constraintLayout);
            float oldRotation = constraintLayout.getRotation();
            float newRotation = 0;
            // Angles go 0, -90, -180, -270, then wrap to 0; a start outside this sequence, say 45,
            // keeps dropping by 90 and never wraps.
            if (oldRotation == -270) {
                newRotation = 0;
            } else {
                newRotation = oldRotation - 90;
            }

            if (player.actionListener != null) {
                player.actionListener.onSeekProgress(newRotation);
            }

            constraintLayout.setRotation(newRotation);
            constraintLayout.requestLayout();
        }
    }
}
