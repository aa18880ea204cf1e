package c.b.b.a.a;

/**
 * Stand-in for the ads SDK ad listener: s failed to load, h closed; the app leaves B empty.
 */
public interface c_2 {
    void s(m error);

    void h();

    void B();
}
