package c.a.a.a;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Stand-in for the SKU details query task. The stand-in store sells nothing, so the listener
 * gets code 0 and an empty list from the main looper.
 */
public class m implements Callable<Void> {
    private final d_2 client;
    private final i listener;

    public m(d_2 client, String type, List<t> skus, i listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public Void call() {
        final List<SkuDetails> found = new ArrayList<>();
        client.post(new Runnable() {
            @Override
            public void run() {
                listener.a(r.a, found);
            }
        });
        return null;
    }
}
