/*
 * Stand-in for the Play Billing Library 1.x ConsumeResponseListener, for this app under
 * Robolectric: told the outcome of consuming a purchase.
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {

    void onConsumeResponse(int responseCode, String purchaseToken);
}
