package c.a.a.a;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

/**
 * Stand-in for the billing library's flow params: a has a package name, b account id,
 * c sku to replace, d old purchase token, e profile id, f proration mode, g the products,
 * h vr flag.
 */
public class f_2 {
    public boolean a;
    public String b;
    public String c;
    public String d;
    public String e;
    public int f;
    public ArrayList<SkuDetails> g;
    public boolean h;
}
