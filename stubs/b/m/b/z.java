package b.m.b;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the support FragmentTransaction: one replace. f() names the container view and
 * the fragment; c() commits at once: the container's views are taken out and the fragment is
 * started with its view put into the container.
 */
public abstract class z {
    public final r manager;
    private int containerId;
    private Fragment fragment;
    private View[] replaced = new View[0];

    protected z(r manager) {
        this.manager = manager;
    }

    /** Replaces the content of the container with the given id by the fragment. */
    public void f(int containerId, Fragment fragment) {
        this.containerId = containerId;
        this.fragment = fragment;
    }

    public void c() {
        if (fragment == null) {
            return;
        }
        ViewGroup container = manager.host.findViewById(containerId);
        if (container == null) {
            throw new IllegalArgumentException("No view found for id 0x"
                    + Integer.toHexString(containerId) + " for fragment " + fragment);
        }
        replaced = new View[container.getChildCount()];
        for (int index = 0; index < replaced.length; index++) {
            replaced[index] = container.getChildAt(index);
        }
        container.removeAllViews();
        fragment.create(manager.host, container);
    }

    /** Takes the fragment's view out again and puts back the views it replaced. */
    void undo() {
        ViewGroup container = manager.host.findViewById(containerId);
        if (container == null) {
            return;
        }
        if (fragment.E != null) {
            container.removeView(fragment.E);
        }
        for (View view : replaced) {
            container.addView(view);
        }
    }
}
