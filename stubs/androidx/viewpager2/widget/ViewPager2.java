package androidx.viewpager2.widget;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the viewpager2 ViewPager2: shows one page at a time. Setting the adapter makes one
 * page view per item and starts each page's fragment in it once; only the current page is
 * visible. The callbacks in d.a are told when the current page changes.
 */
public class ViewPager2 extends FrameLayout {
    public final Callbacks d = new Callbacks();
    private FragmentStateAdapter adapter;
    private int currentItem;
    private final List<FrameLayout> pages = new ArrayList<>();
    private final Map<Fragment, FrameLayout> pageOfFragment = new IdentityHashMap<>();
    private final DataSetObserver pagesChanged = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }
    };

    public ViewPager2(Context context) {
        super(context);
    }

    public ViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(FragmentStateAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.a.unregisterObserver(pagesChanged);
        }
        this.adapter = adapter;
        pageOfFragment.clear();
        if (adapter != null) {
            adapter.a.registerObserver(pagesChanged);
        }
        populate();
    }

    public FragmentStateAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Shows the page at the position (kept within the pages) and tells the callbacks. */
    public void setCurrentItem(int item) {
        int count = adapter == null ? 0 : adapter.getItemCount();
        if (count == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, count - 1));
        if (item == currentItem) {
            return;
        }
        currentItem = item;
        showCurrentPage();
        d.onPageSelected(item);
    }

    /** Builds the page views from the adapter; a fragment is started only the first time. */
    private void populate() {
        removeAllViews();
        pages.clear();
        int count = adapter == null ? 0 : adapter.getItemCount();
        Activity activity = adapter == null ? null : adapter.fragmentManager.host;
        for (int position = 0; position < count; position++) {
            Fragment fragment = adapter.createFragment(position);
            FrameLayout page = pageOfFragment.get(fragment);
            boolean isNew = page == null;
            if (isNew) {
                page = new FrameLayout(getContext());
                pageOfFragment.put(fragment, page);
            }
            pages.add(page);
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (isNew) {
                fragment.create(activity, page);
            }
        }
        int item = Math.max(0, Math.min(currentItem, count - 1));
        boolean changed = item != currentItem;
        currentItem = item;
        showCurrentPage();
        if (changed) {
            d.onPageSelected(item);
        }
    }

    private void showCurrentPage() {
        for (int position = 0; position < pages.size(); position++) {
            pages.get(position).setVisibility(position == currentItem ? View.VISIBLE : View.GONE);
        }
    }

    /** Told when the current page changes. */
    public abstract static class OnPageChangeCallback {
        public void onPageSelected(int position) {
        }
    }

    /** The page callbacks of a pager, in the list a. */
    public static class Callbacks {
        public final List<OnPageChangeCallback> a = new ArrayList<>();

        void onPageSelected(int position) {
            for (OnPageChangeCallback callback : new ArrayList<>(a)) {
                callback.onPageSelected(position);
            }
        }
    }
}
