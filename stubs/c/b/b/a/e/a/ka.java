package c.b.b.a.e.a;

import android.content.Context;

/**
 * Stand-in for the ads SDK mediation start-up helper; b is the shared one. a does nothing.
 */
public class ka {
    public static ka b;

    public void a(Context context, String appId) {
    }
}
