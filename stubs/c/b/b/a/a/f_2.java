package c.b.b.a.a;

/**
 * Stand-in for the ads SDK ad size: a width and height in dp. f is the standard banner.
 */
public class f_2 {
    public static final f_2 f = new f_2(320, 50);

    public final int width;
    public final int height;

    public f_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
