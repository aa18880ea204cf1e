/*
 * Scrolls the given ScrollView to its end when run. Of the constructor arguments, only the
 * ScrollView is kept.
 */
package app.editor.fragment;

import android.view.View;
import android.widget.ScrollView;

public class ScrollToBottomRunnable implements Runnable {
    public final ScrollView scrollView;

    public ScrollToBottomRunnable(
            ExportImportFragment exportImportFragment,
            ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
