package c.a.a.a;

/**
 * Stand-in for one product id in a SKU details query.
 */
public class t {
    public final String a;

    public t(String sku) {
        this.a = sku;
    }
}
