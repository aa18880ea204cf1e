package c.b.b.a.e.a;

/**
 * Stand-in for the ads SDK client singleton (j); its field f reads feature flags.
 */
public class pk2 {
    public static final pk2 j = new pk2();

    public final Flags f = new Flags();

    /** Reads a flag's value. */
    public static class Flags {
        public <T> T a(r<T> flag) {
            return flag.value;
        }
    }
}
