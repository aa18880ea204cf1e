package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's Fragment: a part of an activity's screen with its own view.
 * The fragment manager (b.m.b.r) or the pager calls create(), which runs onCreate,
 * onCreateView and onViewCreated and puts the view into its container. E is the fragment's view,
 * k() its context and g() its activity, as the app's code names them.
 */
public class Fragment {
    public View E;
    public Activity host;

    public Context k() {
        return host;
    }

    public Activity g() {
        return host;
    }

    public final String getString(int resId) {
        return k().getString(resId);
    }

    public final Resources getResources() {
        return k().getResources();
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    /** Runs the fragment's start-up on the given activity and adds its view to the container. */
    public void create(Activity activity, ViewGroup container) {
        host = activity;
        onCreate(null);
        E = onCreateView(LayoutInflater.from(activity), container, null);
        if (E != null) {
            if (container != null) {
                container.addView(E);
            }
            onViewCreated(E, null);
        }
    }
}
