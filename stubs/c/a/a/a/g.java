package c.a.a.a;

/**
 * Stand-in for the billing library's result: a response code and a debug message.
 * Code 0 is ok; the other codes used by the stand-in are listed in {@link r}.
 */
public class g {
    public int a;
    public String b;
}
