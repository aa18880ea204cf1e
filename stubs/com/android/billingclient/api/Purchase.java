package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the billing library's purchase: a is the original JSON, b its signature,
 * c the parsed JSON.
 */
public class Purchase {
    public final String a;
    public final String b;
    public final JSONObject c;

    public Purchase(String json, String signature) throws JSONException {
        this.a = json;
        this.b = signature;
        this.c = new JSONObject(json);
    }

    /**
     * The purchase state: 1 purchased, 2 pending, 0 unknown. It is read from the JSON
     * "purchaseState" as the Play Developer API writes it: 0 purchased, 2 pending; anything
     * else, or no value, is unknown.
     */
    public int a() {
        if (!c.has("purchaseState")) {
            return 0;
        }
        switch (c.optInt("purchaseState", -1)) {
            case 0:
                return 1;
            case 2:
                return 2;
            default:
                return 0;
        }
    }

    /** The product id. */
    public String b() {
        return c.optString("productId");
    }
}
