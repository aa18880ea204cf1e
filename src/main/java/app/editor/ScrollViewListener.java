package app.editor;

import android.view.KeyEvent;

import prompter.mobi.NPlayer;
import prompter.mobi.NScrollView;

/**
 * Hands the scroll view's key releases to the player.
 */
public class ScrollViewListener implements NScrollView.ActionListener {
    public final NPlayer player;

    public ScrollViewListener(NPlayer player) {
        this.player = player;
    }

    @Override
    public void onSpenKey(KeyEvent event) {
        player.onSpenKey(event);
    }
}
