package androidx.preference;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/** Stand-in for the androidx CheckBoxPreference: an on/off setting shown with a check box. */
public class CheckBoxPreference extends TwoStatePreference {
    public CheckBoxPreference(Context context) {
        super(context);
    }

    @Override
    protected CompoundButton createToggle(Context c) {
        return new CheckBox(c);
    }
}
