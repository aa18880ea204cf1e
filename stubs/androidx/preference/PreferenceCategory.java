package androidx.preference;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/** Stand-in for the androidx PreferenceCategory: a titled group shown as a header row. */
public class PreferenceCategory extends PreferenceGroup {
    public PreferenceCategory(Context context) {
        super(context);
    }

    @Override
    public View createView(Context c) {
        TextView header = new TextView(c);
        header.setText(h_3);
        header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        header.setTypeface(Typeface.DEFAULT_BOLD);
        TypedValue tv = new TypedValue();
        if (c.getTheme().resolveAttribute(android.R.attr.colorAccent, tv, true)
                && tv.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && tv.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            header.setTextColor(tv.data);
        }
        header.setPadding(dp(c, 16), dp(c, 16), dp(c, 16), dp(c, 4));
        titleView = header;
        row = header;
        return header;
    }

    @Override
    public void refresh() {
        if (titleView != null) {
            titleView.setText(h_3);
        }
    }
}
