package c.b.b.a.e.a;

import android.content.Context;

/**
 * Stand-in for the ads SDK feature flags. M2 ("initialize through the service") is off.
 */
public class c0 {
    public static final r<Boolean> M2 = new r<>(false);

    /** Loads the flags; the stand-in's flags are fixed, so nothing to do. */
    public static void a(Context context) {
    }
}
