package androidx.preference;

import android.content.Context;
import android.content.SharedPreferences;

/** Stand-in for the androidx PreferenceManager's static look-up of the default preferences. */
public class PreferenceManager {
    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        return b.s.j.a(context);
    }
}
