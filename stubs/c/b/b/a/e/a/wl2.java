package c.b.b.a.e.a;

import android.os.RemoteException;

/**
 * Stand-in for the ads SDK settings service: every call is accepted and does nothing.
 */
public class wl2 {
    public void p1(en2.a_2 callback) throws RemoteException {
    }

    public void A3(qa adapterCreator) throws RemoteException {
    }

    public void v0() throws RemoteException {
    }

    public void A6(String appId, c.b.b.a.c.b_2<?> callback) throws RemoteException {
    }
}
