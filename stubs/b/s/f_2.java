package b.s;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

/**
 * Stand-in for the androidx PreferenceFragmentCompat (compiled name b.s.f_2): onCreate makes the
 * preference manager U and calls u0 to build the screen; the view is a scrolling list of one row
 * per preference (a category as a header row). W: a screen is set; X: the view exists; message 1
 * on handler Z binds the manager's screen (U.g) into the view.
 */
public abstract class f_2 extends Fragment {
    public j U;
    public boolean W;
    public boolean X;
    public Handler Z = new Handler(Looper.getMainLooper(), msg -> {
        if (msg.what == 1) {
            bindScreen();
            return true;
        }
        return false;
    });

    private LinearLayout list;

    public abstract void u0(Bundle savedInstanceState, String rootKey);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        U = new j(k());
        u0(savedInstanceState, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(k());
        scroll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        list = new LinearLayout(k());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return scroll;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (W) {
            bindScreen();
        }
        X = true;
    }

    /** Finds a preference of the shown screen by key. */
    public Preference d(CharSequence key) {
        if (U == null || U.g == null) {
            return null;
        }
        return U.g.O(key);
    }

    private void bindScreen() {
        if (list == null) {
            return;
        }
        list.removeAllViews();
        PreferenceScreen screen = U != null ? U.g : null;
        if (screen != null) {
            addRows(screen);
        }
    }

    private void addRows(PreferenceGroup group) {
        for (Preference p : group.children) {
            list.addView(p.createView(k()), new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            if (p instanceof PreferenceCategory) {
                addRows((PreferenceGroup) p);
            }
        }
    }
}
