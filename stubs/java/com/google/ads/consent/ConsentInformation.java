/*
 * Stand-in for the Google Consent SDK's ConsentInformation, for this app under Robolectric:
 * there is no ad service to ask, so the consent status is kept for the process (UNKNOWN until
 * the user or the app sets one) and an update request answers it to the listener on the main
 * thread.
 */
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {

    private static ConsentInformation instance;

    private static ConsentStatus consentStatus = ConsentStatus.UNKNOWN;

    public static ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    /** Answers the kept status to the listener (posted to the main thread). */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        ConsentStatus status = consentStatus;
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentInfoUpdated(status));
    }

    public void setConsentStatus(ConsentStatus status) {
        consentStatus = status;
    }

    public ConsentStatus getConsentStatus() {
        return consentStatus;
    }
}
