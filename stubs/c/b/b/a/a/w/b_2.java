package c.b.b.a.a.w;

/**
 * Stand-in for the ads SDK initialization status handed to c_2.a.
 */
public interface b_2 {
}
