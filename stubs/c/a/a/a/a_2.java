package c.a.a.a;

/**
 * Stand-in for the billing library's acknowledge params: a is the purchase token.
 */
public class a_2 {
    public String a;
}
