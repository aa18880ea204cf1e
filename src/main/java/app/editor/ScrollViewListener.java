package app.editor;

import prompter.mobi.NPlayer;
import prompter.mobi.NScrollView;

/**
 * Only keeps the player; no ActionListener method is overridden here.
 */
public class ScrollViewListener implements NScrollView.ActionListener {
    public final NPlayer player;

    public ScrollViewListener(NPlayer player) {
        this.player = player;
    }
}
