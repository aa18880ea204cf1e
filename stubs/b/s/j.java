package b.s;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceScreen;

/**
 * Stand-in for the androidx PreferenceManager (compiled name b.s.j): a(context) gives the app's
 * default SharedPreferences ("<packageName>_preferences", private, the same store as
 * android.preference.PreferenceManager's default). While e ("no commit") is true, preference
 * writes are gathered in the shared editor d, which the caller applies; g is the shown screen.
 */
public class j {
    public final Context context;
    public SharedPreferences.Editor d;
    public boolean e;
    public PreferenceScreen g;

    public j(Context context) {
        this.context = context;
    }

    public static SharedPreferences a(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences",
                Context.MODE_PRIVATE);
    }

    public SharedPreferences getSharedPreferences() {
        return a(context);
    }

    /** The editor for a preference write: the shared one while e is set, else a fresh one. */
    public SharedPreferences.Editor getEditor() {
        if (e) {
            if (d == null) {
                d = getSharedPreferences().edit();
            }
            return d;
        }
        return getSharedPreferences().edit();
    }

    /** Applies a write made with getEditor(), unless writes are being gathered (e). */
    public void commit(SharedPreferences.Editor editor) {
        if (!e) {
            editor.apply();
        }
    }
}
