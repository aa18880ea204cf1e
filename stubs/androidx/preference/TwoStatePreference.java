package androidx.preference;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

/**
 * Stand-in for the androidx TwoStatePreference: an on/off setting stored as a boolean under its
 * key. A tap on the row (or on its switch) toggles it and writes the preferences.
 */
public abstract class TwoStatePreference extends Preference {
    public boolean checked;
    protected CompoundButton toggle;

    public TwoStatePreference(Context context) {
        super(context);
    }

    protected abstract CompoundButton createToggle(Context c);

    @Override
    protected void onAttached() {
        if (hasStoredValue()) {
            checked = getSharedPreferences().getBoolean(key, checked);
        } else if (defaultValue != null) {
            checked = Boolean.parseBoolean(defaultValue.trim());
            persistBoolean(checked);
        }
    }

    public void setChecked(boolean on) {
        if (on != checked) {
            checked = on;
            persistBoolean(on);
        }
        if (toggle != null && toggle.isChecked() != on) {
            toggle.setChecked(on);
        }
    }

    @Override
    protected View createWidget(Context c) {
        toggle = createToggle(c);
        toggle.setFocusable(false);
        toggle.setChecked(checked);
        toggle.setOnCheckedChangeListener((button, on) -> setChecked(on));
        return toggle;
    }

    @Override
    public void refresh() {
        if (hasStoredValue()) {
            checked = getSharedPreferences().getBoolean(key, checked);
        }
        if (toggle != null && toggle.isChecked() != checked) {
            toggle.setChecked(checked);
        }
        super.refresh();
    }

    @Override
    public void detach() {
        super.detach();
        toggle = null;
    }

    @Override
    public void onClick() {
        setChecked(!checked);
    }
}
