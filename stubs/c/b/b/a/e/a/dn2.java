package c.b.b.a.e.a;

import android.content.Context;

/**
 * Stand-in for the ads SDK initialization callback given to the settings service. The stand-in
 * service never calls it.
 */
public class dn2 {
    public final en2 a;
    public final Context b;

    public dn2(en2 manager, Context context) {
        this.a = manager;
        this.b = context;
    }
}
