package c.a.a.a;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

/**
 * Stand-in for the buy-intent request that replaces a sku. The stand-in store answers
 * "billing unavailable".
 */
public class e0 implements Callable<Bundle> {
    private final d_2 client;

    public e0(d_2 client, f_2 flowParams, SkuDetails details) {
        this.client = client;
    }

    @Override
    public Bundle call() {
        return client.unavailable();
    }
}
