/*
 * Keeps one lazily built c.b.b.a.a.l object and a list of AdLoadedListener callbacks, both in
 * static fields shared by every manager instance. getInterstitial builds the object on its first
 * call, using that manager's context, and attaches a callback whose h() handler may call b(...)
 * again and then notifies each registered listener in turn. addListener needs getInterstitial to
 * have run first, because the list is created only there.
 */
package app.editor;

import android.content.Context;
import android.os.RemoteException;

import c.b.b.a.e.a.bn2;
import c.b.b.a.e.a.gl2;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import prompter.mobi.R;

public class InterstitialAdManager {
    public static c.b.b.a.a.l interstitial;
    /**
     * Created together with interstitial in getInterstitial, so it stays null until that first
     * call.
     */
    public static List<AdLoadedListener> listeners;
    public Context context;

    public InterstitialAdManager(Context context) {
        this.context = context;
    }

    public c.b.b.a.a.l getInterstitial() {
        if (interstitial == null) {
            listeners = new ArrayList<>();

            interstitial = new c.b.b.a.a.l(context);
            interstitial.d(context.getString(R.string.admob_interstitial_id));

            interstitial.b(new c.b.b.a.a.e_2(new c.b.b.a.a.e_2.a_2()));
            interstitial.c(new c.b.b.a.a.c_2() {
                @Override
                public void s (c.b.b.a.a.m errorCode) {
                }

                @Override
                public void h() {
                    // Load next interstitial unless one is already loaded or loading
                    bn2 adManager = interstitial.a;
                    boolean loaded = false;
                    try {
                        gl2 remote = adManager.e;
                        if (remote != null) {
                            loaded = remote.t();
                        }
                    } catch (RemoteException e) {
                        c.b.b.a.b.l.a_2.b1("#007 Could not call remote method.", e);
                    }
                    // b(...) runs again only when neither remote.t() nor a() returned true; a
                    // RemoteException leaves loaded false.
                    if (!loaded && !interstitial.a()) {
                        interstitial.b(new c.b.b.a.a.e_2(new c.b.b.a.a.e_2.a_2()));
                    }
                    for (ListIterator<AdLoadedListener> iterator = listeners.listIterator(); iterator.hasNext();) {
                        iterator.next().onAdLoaded();
                    }
                }

                @Override
                public void B() {
                }
            });
        }
        return interstitial;
    }

    public void addListener(AdLoadedListener listener) {
        // The same listener object added twice is stored once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public interface AdLoadedListener {
        void onAdLoaded();
    }
}
