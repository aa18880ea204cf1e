/*
 * On each global layout pass, sets the player's time seek bar range to the scrollable height and
 * refreshes the time label.
 */
package app.editor;

import android.view.ViewTreeObserver;

import prompter.mobi.NPlayer;

public class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final NPlayer player;

    public LayoutReadyListener(NPlayer player) {
        this.player = player;
    }

    @Override
    public void onGlobalLayout() {
        // Range is child height minus viewport height: a 3000 px child in an 800 px view gives a
        // maximum of 2200.
        int relativeBottom = player.scrollView.getChildAt(0).getHeight()
                - player.scrollView.getHeight();
        player.timeSeekBar.setMax(relativeBottom);
        NPlayer.updateTimeLabel(player);
    }
}
