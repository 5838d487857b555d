/*
 * Stand-in for the Play Billing Library 1.x BillingClientStateListener, for this app under
 * Robolectric: told when the connection to billing is set up or lost.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {

    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
