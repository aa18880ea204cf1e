package com.google.android.material.tabs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the material TabLayout: a row of tabs, each a clickable view showing its icon and
 * text. Clicking a tab selects it and tells the listeners in F (c selected, b unselected,
 * a selected again). l() marks a tab as the selected one on screen without telling anyone.
 */
public class TabLayout extends LinearLayout {
    public final ArrayList<d_2> F = new ArrayList<>();
    private final List<g> tabs = new ArrayList<>();
    private g selectedTab;
    private ColorStateList textColor;

    public TabLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /** From a layout; android:textColor, when given, colours the tabs' text. */
    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray values = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textColor});
        textColor = values.getColorStateList(0);
        values.recycle();
    }

    /** Shows the tab at the position as selected; the offset (scroll between tabs) is ignored. */
    public void l(int position, float offset, boolean updateSelectedText, boolean updateIndicator) {
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        for (g tab : tabs) {
            tab.showSelected(tab.d == position);
        }
    }

    public g newTab() {
        return new g(this);
    }

    /** Adds the tab at the end of the row. */
    public void addTab(g tab) {
        tab.d = tabs.size();
        tabs.add(tab);
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0F);
        addView(tab.view, params);
    }

    public void removeAllTabs() {
        removeAllViews();
        for (g tab : tabs) {
            tab.d = -1;
        }
        tabs.clear();
        selectedTab = null;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public g getTabAt(int position) {
        return position < 0 || position >= tabs.size() ? null : tabs.get(position);
    }

    public int getSelectedTabPosition() {
        return selectedTab == null ? -1 : selectedTab.d;
    }

    /** Selects the tab and tells the listeners; a tab already selected is reported with a. */
    public void selectTab(g tab) {
        g previous = selectedTab;
        if (tab == previous) {
            if (tab != null) {
                for (d_2 listener : new ArrayList<>(F)) {
                    listener.a(tab);
                }
            }
            return;
        }
        selectedTab = tab;
        l(tab == null ? -1 : tab.d, 0.0F, true, true);
        if (previous != null) {
            previous.showSelected(false);
            for (d_2 listener : new ArrayList<>(F)) {
                listener.b(previous);
            }
        }
        if (tab != null) {
            for (d_2 listener : new ArrayList<>(F)) {
                listener.c(tab);
            }
        }
    }

    /** Tab selection listener: a reselected, b unselected, c selected. */
    public interface d_2 {
        void a(g tab);

        void b(g tab);

        void c(g tab);
    }

    /** One tab: b() sets its icon, a() its text; d is its position in the row. */
    public static class g {
        public int d = -1;
        public final TabLayout parent;
        public final LinearLayout view;
        public final ImageView iconView;
        public final TextView textView;

        g(final TabLayout parent) {
            this.parent = parent;
            Context context = parent.getContext();
            view = new LinearLayout(context);
            view.setGravity(Gravity.CENTER);
            view.setClickable(true);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    parent.selectTab(g.this);
                }
            });
            int iconSize = Math.round(24 * parent.getResources().getDisplayMetrics().density);
            iconView = new ImageView(context);
            iconView.setVisibility(View.GONE);
            LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
            iconParams.setMarginEnd(iconSize / 3);
            view.addView(iconView, iconParams);
            textView = new TextView(context);
            textView.setSingleLine(true);
            if (parent.textColor != null) {
                textView.setTextColor(parent.textColor);
            }
            view.addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            showSelected(false);
        }

        /** Shows the icon before the text. */
        public g b(int iconRes) {
            iconView.setImageDrawable(parent.getContext().getDrawable(iconRes));
            iconView.setVisibility(View.VISIBLE);
            return this;
        }

        public g a(CharSequence text) {
            textView.setText(text);
            return this;
        }

        void showSelected(boolean selected) {
            view.setSelected(selected);
            view.setAlpha(selected ? 1.0F : 0.6F);
        }
    }
}
