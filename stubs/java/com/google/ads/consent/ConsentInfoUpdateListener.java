/*
 * Stand-in for the Google Consent SDK's ConsentInfoUpdateListener, for this app under
 * Robolectric: receives the consent status.
 */
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {

    void onConsentInfoUpdated(ConsentStatus consentStatus);
}
