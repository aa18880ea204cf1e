/*
 * Scrolls the given ScrollView back to its top when run. Of the constructor arguments, only the
 * ScrollView is kept.
 */
package app.editor.fragment;

import android.view.View;
import android.widget.ScrollView;

public class ScrollToTopRunnable implements Runnable {
    public final ScrollView scrollView;

    public ScrollToTopRunnable(
            ExportImportFragment exportImportFragment,
            ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        scrollView.fullScroll(View.FOCUS_UP);
    }
}
