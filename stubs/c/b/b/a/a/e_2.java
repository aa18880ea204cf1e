package c.b.b.a.a;

/**
 * Stand-in for the ads SDK ad request, built from its builder a_2. It carries nothing.
 */
public class e_2 {
    public e_2(a_2 builder) {
    }

    /** Stand-in for the ad request builder. */
    public static class a_2 {
    }
}
