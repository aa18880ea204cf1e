package androidx.preference;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import b.s.j;

/**
 * Stand-in for the androidx Preference: one setting of a preference screen, with a key, title
 * (h_3, set with L), summary and an optional intent that a tap starts. v(manager) attaches it to
 * the preference manager; createView() builds its row (title, summary, optional widget).
 */
public class Preference {
    public final Context context;
    public j manager;
    public PreferenceGroup parent;
    public String key;
    public CharSequence h_3;
    public CharSequence summary;
    public Intent intent;
    /** The android:defaultValue as text; subclasses that store a value convert and persist it. */
    public String defaultValue;

    protected View row;
    protected TextView titleView;
    protected TextView summaryView;

    public Preference(Context context) {
        this.context = context;
    }

    /** Sets the title. */
    public void L(CharSequence title) {
        h_3 = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /** Attaches this preference to the manager and sets its initial value. */
    public void v(j manager) {
        this.manager = manager;
        onAttached();
    }

    /** Called when attached: preferences that store a value read it or persist the default. */
    protected void onAttached() {
    }

    /** Forgets the row built for the screen that is no longer shown. */
    public void detach() {
        row = null;
        titleView = null;
        summaryView = null;
    }

    public SharedPreferences getSharedPreferences() {
        return manager != null ? manager.getSharedPreferences() : j.a(context);
    }

    /** True when the preference has a key and a value stored under it. */
    protected boolean hasStoredValue() {
        return key != null && getSharedPreferences().contains(key);
    }

    protected void persistBoolean(boolean value) {
        if (key == null || manager == null) {
            return;
        }
        SharedPreferences.Editor editor = manager.getEditor();
        editor.putBoolean(key, value);
        manager.commit(editor);
    }

    protected void persistString(String value) {
        if (key == null || manager == null) {
            return;
        }
        SharedPreferences.Editor editor = manager.getEditor();
        editor.putString(key, value);
        manager.commit(editor);
    }

    /** The second line of the row. */
    public CharSequence getSummaryText() {
        return summary;
    }

    /** Builds this preference's row: title and summary, a widget at the end if any. */
    public View createView(Context c) {
        int pad = dp(c, 16);
        LinearLayout layout = new LinearLayout(c);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(pad, dp(c, 12), pad, dp(c, 12));
        layout.setMinimumHeight(dp(c, 56));
        TypedValue tv = new TypedValue();
        if (c.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, tv, true)
                && tv.resourceId != 0) {
            layout.setBackgroundResource(tv.resourceId);
        }

        LinearLayout texts = new LinearLayout(c);
        texts.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(c);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setText(h_3);
        summaryView = new TextView(c);
        summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        summaryView.setAlpha(0.7f);
        texts.addView(titleView);
        texts.addView(summaryView);
        layout.addView(texts, new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

        View widget = createWidget(c);
        if (widget != null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = pad;
            layout.addView(widget, lp);
        }
        layout.setOnClickListener(v -> onClick());
        row = layout;
        refresh();
        return layout;
    }

    /** The widget at the end of the row (a switch), or null. */
    protected View createWidget(Context c) {
        return null;
    }

    /** Shows the current title and summary in the row. */
    public void refresh() {
        if (titleView != null) {
            titleView.setText(h_3);
        }
        if (summaryView != null) {
            CharSequence s = getSummaryText();
            summaryView.setText(s);
            summaryView.setVisibility(s == null || s.length() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    /** A tap on the row: a plain preference starts its intent. */
    public void onClick() {
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    protected static int dp(Context c, int value) {
        return (int) (value * c.getResources().getDisplayMetrics().density + 0.5f);
    }
}
