package c.a.a.a;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

/**
 * Stand-in for the plain buy-intent request. The stand-in store answers "billing unavailable".
 */
public class j implements Callable<Bundle> {
    private final d_2 client;

    public j(d_2 client, SkuDetails details, String type) {
        this.client = client;
    }

    @Override
    public Bundle call() {
        return client.unavailable();
    }
}
