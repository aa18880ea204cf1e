package c.b.b.a.e.a;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ads SDK main-thread helper: b posts to the main looper.
 */
public class yj {
    public static final Handler b = new Handler(Looper.getMainLooper());
}
