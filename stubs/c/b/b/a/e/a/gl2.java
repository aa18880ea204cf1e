package c.b.b.a.e.a;

import android.os.RemoteException;

/**
 * Stand-in for the ads SDK remote interstitial; t says whether it is loading.
 */
public interface gl2 {
    boolean t() throws RemoteException;
}
