package c.b.b.a.a.w;

/**
 * Stand-in for the ads SDK initialization-complete listener.
 */
public interface c_2 {
    void a(b_2 status);
}
