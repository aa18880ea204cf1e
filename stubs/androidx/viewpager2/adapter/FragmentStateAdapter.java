package androidx.viewpager2.adapter;

import android.database.DataSetObservable;

import androidx.fragment.app.Fragment;

import b.m.b.r;
import b.o.d_2;

/**
 * Stand-in for the viewpager2 FragmentStateAdapter: the pages of a ViewPager2 as fragments.
 * Subclasses give the page count and the fragment of each page. Observers registered with a are
 * told when the pages change.
 */
public abstract class FragmentStateAdapter {
    public final DataSetObservable a = new DataSetObservable();
    public final r fragmentManager;
    public final d_2 lifecycle;

    public FragmentStateAdapter(r fragmentManager, d_2 lifecycle) {
        this.fragmentManager = fragmentManager;
        this.lifecycle = lifecycle;
    }

    public abstract Fragment createFragment(int position);

    public abstract int getItemCount();
}
