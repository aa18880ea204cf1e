package c.b.b.a.e.e;

import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the billing logging helper: a/b log, d/e read the response code and debug
 * message of a service answer bundle.
 */
public class a_2 {

    public static void a(String tag, String message) {
        Log.v(tag, message);
    }

    public static void b(String tag, String message) {
        Log.w(tag, message);
    }

    /** The bundle's "RESPONSE_CODE"; 6 (error) when there is no bundle or no usable code. */
    public static int d(Bundle bundle, String tag) {
        if (bundle == null) {
            b(tag, "Unexpected null bundle received!");
            return 6;
        }
        Object code = bundle.get("RESPONSE_CODE");
        if (code instanceof Integer) {
            return (Integer) code;
        }
        if (code instanceof Long) {
            return ((Long) code).intValue();
        }
        b(tag, "No usable response code in the bundle.");
        return 6;
    }

    /** The bundle's "DEBUG_MESSAGE", or "" when there is none. */
    public static String e(Bundle bundle, String tag) {
        if (bundle == null) {
            return "";
        }
        String message = bundle.getString("DEBUG_MESSAGE");
        return message == null ? "" : message;
    }
}
