package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the billing library's product details: a is the JSON, b the parsed JSON.
 */
public class SkuDetails {
    public final String a;
    public final JSONObject b;

    public SkuDetails(String json) throws JSONException {
        this.a = json;
        this.b = new JSONObject(json);
    }

    /** The product id. */
    public String a() {
        return b.optString("productId");
    }

    /** The product type, e.g. "inapp" or "subs". */
    public String b() {
        return b.optString("type");
    }

    /** The product's package name, or "" when the JSON has none. */
    public String c() {
        return b.optString("skuPackageName");
    }

    @Override
    public String toString() {
        return "SkuDetails: " + a;
    }
}
