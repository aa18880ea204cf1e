package c.b.b.a.e.a;

import c.b.b.a.a.w.c_2;

/**
 * Stand-in for the ads SDK task that tells one listener initialization is complete, handing it the
 * manager's status (h).
 */
public class gn2 implements Runnable {
    public final en2 a;
    public final c_2 b;

    public gn2(en2 manager, c_2 listener) {
        this.a = manager;
        this.b = listener;
    }

    @Override
    public void run() {
        b.a(a.h);
    }
}
