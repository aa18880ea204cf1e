package c.b.b.a.a;

import android.content.Context;

import c.b.b.a.e.a.bn2;

/**
 * Stand-in for the ads SDK interstitial ad. It never serves an ad: it is never loaded, a load
 * request is only kept, and show does nothing.
 */
public class l {
    /** Its remote-ad holder; the holder's remote ad (e) is always null. */
    public final bn2 a = new bn2();
    public final Context context;
    public String adUnitId;
    public e_2 request;
    public c_2 listener;

    public l(Context context) {
        this.context = context;
    }

    /** Whether an ad is loaded and ready to show: never. */
    public boolean a() {
        return false;
    }

    /** Load: only keeps the request, no ad ever arrives. */
    public void b(e_2 request) {
        this.request = request;
    }

    public void c(c_2 listener) {
        this.listener = listener;
    }

    public void d(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Show: nothing happens while no ad is loaded, which is always. */
    public void f() {
    }
}
