/*
 * Stand-in for the Play Billing Library 1.x SkuDetailsParams, for this app under Robolectric:
 * which products to ask details for. The stand-in client has no catalogue, so nothing reads them.
 */
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        public Builder setSkusList(List<String> skusList) {
            return this;
        }

        public Builder setType(String type) {
            return this;
        }

        public SkuDetailsParams build() {
            return new SkuDetailsParams();
        }
    }
}
