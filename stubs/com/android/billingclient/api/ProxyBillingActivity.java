package com.android.billingclient.api;

import android.app.Activity;

/**
 * Stand-in for the billing library's buy screen. There is no store to buy from, so it shows
 * an empty screen.
 */
public class ProxyBillingActivity extends Activity {
}
