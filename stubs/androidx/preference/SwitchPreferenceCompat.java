package androidx.preference;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.Switch;

/** Stand-in for the androidx SwitchPreferenceCompat: an on/off setting shown with a switch. */
public class SwitchPreferenceCompat extends TwoStatePreference {
    public SwitchPreferenceCompat(Context context) {
        super(context);
    }

    @Override
    protected CompoundButton createToggle(Context c) {
        return new Switch(c);
    }
}
