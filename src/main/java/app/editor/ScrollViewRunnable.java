/*
 * Finds scrollView inside the MainActivity's editor fragment and posts a ScrollToBottomRunnable to
 * it.
 */
package app.editor;

import android.widget.ScrollView;

import app.editor.fragment.ExportImportFragment;
import app.editor.fragment.ScrollToBottomRunnable;

import prompter.mobi.MainActivity;
import prompter.mobi.R;

public class ScrollViewRunnable implements Runnable {
    public final MainActivity activity;

    public ScrollViewRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ExportImportFragment fragment = activity.editorFragment;
        // The editor fragment's view must already be inflated here.
        ScrollView scrollView = fragment.getView().findViewById(R.id.scrollView);
        // Posting defers the scroll to a later turn of the UI thread's message queue instead of
        // running it inside this run().
        scrollView.post(new ScrollToBottomRunnable(fragment, scrollView));
    }
}
