package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the appcompat SearchView: the framework SearchView, usable as a menu item's
 * action view. setOnQueryTextListener(l) passes the framework's query-text events to an l.
 */
public class SearchView extends android.widget.SearchView {
    public SearchView(Context context) {
        super(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnQueryTextListener(final l listener) {
        if (listener == null) {
            super.setOnQueryTextListener((OnQueryTextListener) null);
            return;
        }
        super.setOnQueryTextListener(new OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return listener.onQueryTextSubmit(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return listener.onQueryTextChange(newText);
            }
        });
    }

    /** Query-text listener: submit and every change of the text. */
    public interface l {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }
}
