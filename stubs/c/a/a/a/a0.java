package c.a.a.a;

/**
 * Stand-in for the acknowledge timeout: the listener gets the timeout result.
 */
public class a0 implements Runnable {
    private final b_2 listener;

    public a0(b_2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(r.m);
    }
}
