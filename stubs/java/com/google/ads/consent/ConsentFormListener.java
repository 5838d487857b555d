/*
 * Stand-in for the Google Consent SDK's ConsentFormListener, for this app under Robolectric:
 * told when the consent form is loaded, and closed with the user's choice.
 * Every method does nothing unless overridden.
 */
package com.google.ads.consent;

public abstract class ConsentFormListener {

    public void onConsentFormLoaded() {
    }

    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }
}
