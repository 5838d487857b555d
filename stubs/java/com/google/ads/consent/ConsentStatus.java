/*
 * Stand-in for the Google Consent SDK's ConsentStatus, for this app under Robolectric: the
 * user's choice about personalised ads.
 */
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
