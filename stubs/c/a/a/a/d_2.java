package c.a.a.a;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Stand-in for the billing client. There is no Play store behind it: setup reports ok, the
 * store sells nothing and lists no purchase, and every buy request answers "billing
 * unavailable". Results reach listeners through the main looper, as from a real service.
 *
 * Fields: b library version, d holds the purchases listener (d.b.a), e the context, and the
 * feature flags i (subscriptions), j (subscription update), l (extra params), m (api 9,
 * acknowledge), o (offer tokens, multi-item), p (api 15), q (pending purchases), all false.
 */
public class d_2 extends c_2 {
    /** Test hook: the purchases the "inapp" query lists. Empty unless a test adds to it. */
    public static final List<Purchase> testPurchases = new ArrayList<>();

    public String b;
    public Updates d;
    public Context e;
    public boolean i;
    public boolean j;
    public boolean l;
    public boolean m;
    public boolean o;
    public boolean p;
    public boolean q;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    public d_2(String version, Context context, h listener) {
        this.b = version;
        this.e = context;
        this.d = new Updates(listener);
    }

    /** Ready once setup has reported. */
    @Override
    public boolean a() {
        return ready;
    }

    /** The owned purchases of the type: a copy of the test hook for "inapp", else none. */
    @Override
    public Purchases b(String type) {
        if (!ready) {
            return new Purchases(null);
        }
        List<Purchase> list = new ArrayList<>();
        if ("inapp".equals(type)) {
            list.addAll(testPurchases);
        }
        return new Purchases(list);
    }

    /** Starts setup; the listener gets code 0 from the main looper and the client is ready. */
    public void c(final e_2 listener) {
        post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.a(r.a);
            }
        });
    }

    /** The result given when a task could not be queued: the service is not connected. */
    public g d() {
        return r.l;
    }

    /** Reports a result to the purchases listener. */
    public void f(g result) {
        d.b.a.A(result, null);
    }

    /**
     * Runs a task and returns its future, or null when it is not queued (client not ready).
     * Without a service there is nothing to wait for, so the task runs at once on the calling
     * thread and is done when g returns; onTimeout is therefore never needed.
     */
    public Future<?> g(Callable<?> task, long timeoutMs, Runnable onTimeout) {
        if (!ready) {
            return null;
        }
        FutureTask<?> future = new FutureTask<>(task);
        future.run();
        return future;
    }

    /** Runs the action on the main looper. */
    void post(Runnable action) {
        mainHandler.post(action);
    }

    /** The answer of every buy request: billing unavailable. */
    Bundle unavailable() {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", r.c.a);
        bundle.putString("DEBUG_MESSAGE", r.c.b);
        return bundle;
    }

    /** Holds the receiver of purchase updates. */
    public static class Updates {
        public Receiver b;

        Updates(h listener) {
            this.b = new Receiver(listener);
        }
    }

    /** a is the purchases listener. */
    public static class Receiver {
        public h a;

        Receiver(h listener) {
            this.a = listener;
        }
    }
}
