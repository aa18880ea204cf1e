package c.a.a.a;

/**
 * Stand-in for the billing library's setup listener: a(result) when setup ends, b() when the
 * connection is lost.
 */
public interface e_2 {
    void a(g result);

    void b();
}
