package c.a.a.a;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * Stand-in for the billing library's SKU details listener.
 */
public interface i {
    void a(g result, List<SkuDetails> details);
}
