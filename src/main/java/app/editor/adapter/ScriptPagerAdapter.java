package app.editor.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import b.m.b.r;
import b.o.d_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages are exactly the fragments in the list. Fill it before the pager asks for items, since
 * createFragment returns the entries as they are.
 */
public class ScriptPagerAdapter extends FragmentStateAdapter {
    public final List<Fragment> fragments = new ArrayList<>();

    public ScriptPagerAdapter(@NonNull r fragmentManager, @NonNull d_2 lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
