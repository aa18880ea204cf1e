package c.a.a.a;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

/**
 * Stand-in for the buy-intent request with extra params. The stand-in store answers
 * "billing unavailable".
 */
public class d0 implements Callable<Bundle> {
    private final d_2 client;

    public d0(d_2 client, int apiVersion, SkuDetails details, String type, f_2 flowParams,
              Bundle extraParams) {
        this.client = client;
    }

    @Override
    public Bundle call() {
        return client.unavailable();
    }
}
