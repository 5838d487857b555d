/*
 * Stand-in for the Play Billing Library 1.x SkuDetailsResponseListener, for this app under
 * Robolectric: receives the details of the products asked for.
 */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {

    void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList);
}
