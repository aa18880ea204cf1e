package c.b.b.a.e.a;

/**
 * Stand-in for an ads SDK feature flag: a fixed value.
 */
public class r<T> {
    public final T value;

    public r(T value) {
        this.value = value;
    }
}
