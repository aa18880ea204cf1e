package c.a.a.a;

/**
 * Stand-in for the SKU details query timeout: the listener gets the timeout result.
 */
public class w implements Runnable {
    private final i listener;

    public w(i listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(r.m, null);
    }
}
