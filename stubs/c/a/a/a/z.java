package c.a.a.a;

import java.util.concurrent.Callable;

/**
 * Stand-in for the acknowledge task. With no store to acknowledge to, the listener gets
 * "billing unavailable" from the main looper.
 */
public class z implements Callable<Void> {
    private final d_2 client;
    private final b_2 listener;

    public z(d_2 client, a_2 params, b_2 listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public Void call() {
        client.post(new Runnable() {
            @Override
            public void run() {
                listener.a(r.c);
            }
        });
        return null;
    }
}
