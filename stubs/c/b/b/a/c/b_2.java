package c.b.b.a.c;

/**
 * Stand-in for the ads SDK object wrapper: holds the object it was built with.
 */
public class b_2<T> {
    public final T a;

    public b_2(T object) {
        this.a = object;
    }
}
