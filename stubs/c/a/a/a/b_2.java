package c.a.a.a;

/**
 * Stand-in for the billing library's acknowledge listener.
 */
public interface b_2 {
    void a(g result);
}
