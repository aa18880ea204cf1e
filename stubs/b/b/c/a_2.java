package b.b.c;

import android.app.ActionBar;

/**
 * Stand-in for the appcompat ActionBar: wraps the framework action bar of the activity.
 * m() shows the up arrow, n() shows the home part.
 */
public class a_2 {
    public final ActionBar bar;

    public a_2(ActionBar bar) {
        this.bar = bar;
    }

    public void m(boolean showUp) {
        bar.setDisplayHomeAsUpEnabled(showUp);
    }

    public void n(boolean showHome) {
        bar.setDisplayShowHomeEnabled(showHome);
    }
}
