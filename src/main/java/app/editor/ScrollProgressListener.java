/*
 * On every scroll change, sets the player's time seek bar to the scroll view's vertical offset in
 * pixels, which matches the range that LayoutReadyListener sets from the scrollable height.
 */
package app.editor;

import android.view.ViewTreeObserver;

import prompter.mobi.NPlayer;

public class ScrollProgressListener implements ViewTreeObserver.OnScrollChangedListener {
    public final NPlayer player;

    public ScrollProgressListener(NPlayer player) {
        this.player = player;
    }

    @Override
    public void onScrollChanged() {
        // Sync seek bar with scroll position
        int position = player.scrollView.getScrollY();
        player.timeSeekBar.setProgress(position);
    }
}
