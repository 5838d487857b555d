/*
 * Stand-in for the Play Billing Library 1.x PurchasesUpdatedListener, for this app under
 * Robolectric: told the outcome of a purchase flow (the list is null when nothing was bought).
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
