package c.b.b.a.e.a;

import c.b.b.a.a.w.b_2;

/**
 * Stand-in for the ads SDK initialization status used when initialization is skipped for the
 * session.
 */
public class fn2 implements b_2 {
    public final en2 a;

    public fn2(en2 manager) {
        this.a = manager;
    }
}
