package c.b.b.a.b.l;

import android.util.Log;

/**
 * Stand-in for the ads SDK logger: writes to the android log under the tag "Ads".
 */
public class a_2 {
    private static final String TAG = "Ads";

    public static void f1(String message) {
        Log.i(TAG, message);
    }

    public static void W0(String message, Throwable error) {
        Log.w(TAG, message, error);
    }

    public static void b1(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
