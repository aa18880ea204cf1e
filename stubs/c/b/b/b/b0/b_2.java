package c.b.b.b.b0;

import android.database.DataSetObserver;

import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

/**
 * Stand-in for the material TabLayoutMediator, which keeps a TabLayout and a ViewPager2 in step.
 * The caller attaches it: f (c_2) selects the tab of the page the pager shows, g (d_2) shows the
 * page of the tab the user selects, h (a_2) rebuilds the tabs when the adapter's pages change.
 * a() builds one tab per page, each set up by the configurator c.
 */
public class b_2 {
    public final TabLayout a;
    public final ViewPager2 b;
    public final b_3 c;
    public FragmentStateAdapter d;
    public boolean e;
    public c_2 f;
    public d_2 g;
    public a_2 h;

    public b_2(TabLayout tabs, ViewPager2 pager, b_3 configurator) {
        a = tabs;
        b = pager;
        c = configurator;
    }

    /** Builds the tabs from the adapter's pages and selects the tab of the current page. */
    public void a() {
        a.removeAllTabs();
        if (d == null) {
            return;
        }
        int count = d.getItemCount();
        for (int position = 0; position < count; position++) {
            TabLayout.g tab = a.newTab();
            c.a(tab, position);
            a.addTab(tab);
        }
        if (count > 0) {
            int current = Math.min(b.getCurrentItem(), count - 1);
            if (current != a.getSelectedTabPosition()) {
                a.selectTab(a.getTabAt(current));
            }
        }
    }

    /** Sets up the tab of one page (icon, text). */
    public interface b_3 {
        void a(TabLayout.g tab, int position);
    }

    /** Rebuilds the tabs when the adapter's pages change. */
    public class a_2 extends DataSetObserver {
        @Override
        public void onChanged() {
            a();
        }

        @Override
        public void onInvalidated() {
            a();
        }
    }

    /** Pager callback: selects the tab of the page that became current. */
    public static class c_2 extends ViewPager2.OnPageChangeCallback {
        public final TabLayout tabs;

        public c_2(TabLayout tabs) {
            this.tabs = tabs;
        }

        @Override
        public void onPageSelected(int position) {
            TabLayout.g tab = tabs.getTabAt(position);
            if (tab != null && tabs.getSelectedTabPosition() != position) {
                tabs.selectTab(tab);
            }
        }
    }

    /** Tab listener: shows the page of the selected tab. */
    public static class d_2 implements TabLayout.d_2 {
        public final ViewPager2 pager;
        public final boolean smoothScroll;

        public d_2(ViewPager2 pager, boolean smoothScroll) {
            this.pager = pager;
            this.smoothScroll = smoothScroll;
        }

        @Override
        public void a(TabLayout.g tab) {
        }

        @Override
        public void b(TabLayout.g tab) {
        }

        @Override
        public void c(TabLayout.g tab) {
            pager.setCurrentItem(tab.d);
        }
    }
}
