/*
 * Stand-in for the Play Billing Library 1.x SkuDetails, for this app under Robolectric: the
 * details of one product. The stand-in client has no catalogue and never makes one; the class
 * is here for the listener's signature.
 */
package com.android.billingclient.api;

public class SkuDetails {

    private String sku;

    public String getSku() {
        return sku;
    }
}
