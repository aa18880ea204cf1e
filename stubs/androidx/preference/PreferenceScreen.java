package androidx.preference;

import android.content.Context;

/** Stand-in for the androidx PreferenceScreen: the root group a preference fragment shows. */
public class PreferenceScreen extends PreferenceGroup {
    public PreferenceScreen(Context context) {
        super(context);
    }
}
