package c.b.b.a.e.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import c.b.b.a.a.w.b_2;
import c.b.b.a.a.w.c_2;

/**
 * Stand-in for the ads SDK settings manager, one per process (e()). a holds the listeners waiting
 * for initialization, b is the lock, c_4 the settings service, d "initialization started", e
 * "initialization finished", h the status handed to listeners.
 */
public class en2 {
    private static en2 instance;

    public final List<c_2> a = new ArrayList<>();
    public final Object b = new Object();
    public wl2 c_4;
    public boolean d;
    public boolean e;
    public b_2 h;

    public static synchronized en2 e() {
        if (instance == null) {
            instance = new en2();
        }
        return instance;
    }

    /** The initialization status. */
    public b_2 a() {
        return h;
    }

    /** The SDK version string. */
    public String b() {
        return "stand-in-1";
    }

    /** Connects the settings service: here a local one that does nothing. */
    public void d(Context context) {
        if (c_4 == null) {
            c_4 = new wl2();
        }
    }

    /** The callback the settings service reports initialization to. */
    public class a_2 {
        public a_2(Object unused) {
        }
    }
}
