package c.b.b.a.a;

/**
 * Stand-in for the ads SDK load error passed to c_2.s.
 */
public class m {
}
