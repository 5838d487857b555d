/*
 * Stand-in for the Play Billing Library 1.x BillingFlowParams, for this app under Robolectric:
 * the product a purchase flow is for. Billing is unavailable here, so nothing reads it.
 */
package com.android.billingclient.api;

public class BillingFlowParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        public Builder setSku(String sku) {
            return this;
        }

        public Builder setType(String type) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }
}
