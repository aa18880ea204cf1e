package c.a.a.a;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Stand-in for the billing library's client type: a() is ready, b(type) lists the owned
 * purchases of that type.
 */
public abstract class c_2 {
    public abstract boolean a();

    public abstract Purchases b(String type);

    /** The answer of a purchases query: a is the list, or null without a connection. */
    public static class Purchases {
        public List<Purchase> a;

        public Purchases(List<Purchase> list) {
            this.a = list;
        }
    }
}
