package com.google.android.material.navigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Stand-in for the material NavigationView: a scrolling vertical panel with the header layout
 * (app:headerLayout, inflated into h.c) on top and one clickable row per visible item of the
 * menu (app:menu). The rows are rebuilt each time the panel is shown; a click goes to the
 * listener set with setNavigationItemSelectedListener.
 */
public class NavigationView extends FrameLayout {
    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    /** Told when a menu row is clicked. */
    public interface a_2 {
        boolean a(MenuItem item);
    }

    /** Holds the header container c. */
    public static class Presenter {
        public LinearLayout c;
    }

    public final Presenter h = new Presenter();
    private final Menu menu;
    private final LinearLayout rows;
    private final int maxWidth;
    private a_2 listener;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxWidth = Math.round(280 * getResources().getDisplayMetrics().density);
        if (getBackground() == null) {
            TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorBackground});
            setBackgroundColor(a.getColor(0, 0xFFFFFFFF));
            a.recycle();
        }

        ScrollView scroll = new ScrollView(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        h.c = new LinearLayout(context);
        h.c.setOrientation(LinearLayout.VERTICAL);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        column.addView(h.c, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        column.addView(rows, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        scroll.addView(column, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // A framework menu that menu resources can be inflated into.
        menu = new PopupMenu(context, this).getMenu();
        int headerRes = resourceAttribute(attrs, "headerLayout");
        if (headerRes != 0) {
            h.c.addView(LayoutInflater.from(context).inflate(headerRes, h.c, false));
        }
        int menuRes = resourceAttribute(attrs, "menu");
        if (menuRes != 0) {
            new MenuInflater(context).inflate(menuRes, menu);
        }
        refresh();
    }

    /** The resource id of the app namespace attribute with that name, or 0. */
    private static int resourceAttribute(AttributeSet attrs, String name) {
        if (attrs == null) {
            return 0;
        }
        int id = attrs.getAttributeResourceValue(APP_NS, name, 0);
        for (int i = 0; id == 0 && i < attrs.getAttributeCount(); i++) {
            // Compiled XML may keep the attribute under the package's own namespace.
            if (name.equals(attrs.getAttributeName(i))
                    && !"http://schemas.android.com/apk/res/android".equals(attrs.getAttributeNamespace(i))) {
                id = attrs.getAttributeResourceValue(i, 0);
            }
        }
        return id;
    }

    public Menu getMenu() {
        return menu;
    }

    public void setNavigationItemSelectedListener(a_2 listener) {
        this.listener = listener;
    }

    /** Rebuilds the rows from the menu's visible items. */
    private void refresh() {
        rows.removeAllViews();
        Context context = getContext();
        float density = getResources().getDisplayMetrics().density;
        int pad = Math.round(16 * density);
        TypedValue selectable = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, selectable, true);
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            TextView row = new TextView(context);
            row.setText(item.getTitle());
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinHeight(Math.round(48 * density));
            row.setPadding(pad, 0, pad, 0);
            row.setCompoundDrawablePadding(Math.round(32 * density));
            if (item.getIcon() != null) {
                row.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getIcon(), null, null, null);
            }
            if (selectable.resourceId != 0) {
                row.setBackgroundResource(selectable.resourceId);
            }
            row.setEnabled(item.isEnabled());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.a(item);
                    }
                }
            });
            rows.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Items may have been shown or hidden while the panel was closed.
        if (rows != null && visibility == VISIBLE) {
            refresh();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At most 280dp wide unless given an exact width.
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        if (mode == MeasureSpec.AT_MOST) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(size, maxWidth), MeasureSpec.EXACTLY);
        } else if (mode == MeasureSpec.UNSPECIFIED) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
