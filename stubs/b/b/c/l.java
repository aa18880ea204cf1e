package b.b.c;

import android.app.ActionBar;
import android.app.Activity;
import android.widget.Toolbar;

import b.m.b.r;
import b.o.d_2;

/**
 * Stand-in for the appcompat AppCompatActivity, on top of the framework Activity. u() makes a
 * toolbar the action bar (the theme must have no window action bar), q() hands out that action
 * bar, l() the activity's fragment manager, c_4 its lifecycle and f_4 the default back handling.
 */
public class l extends Activity {
    public final d_2 c_4 = new d_2();
    public final BackHandler f_4 = new BackHandler();
    private r fragmentManager;

    /** Makes the toolbar this activity's action bar. */
    public void u(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** The action bar, or null when the activity has none. */
    public a_2 q() {
        ActionBar bar = getActionBar();
        return bar == null ? null : new a_2(bar);
    }

    /** The activity's fragment manager, made on first use. */
    public r l() {
        if (fragmentManager == null) {
            fragmentManager = new r(this);
        }
        return fragmentManager;
    }

    /** Runs the back handling of the framework Activity, which leaves the screen. */
    public class BackHandler {
        public void a() {
            l.super.onBackPressed();
        }
    }
}
