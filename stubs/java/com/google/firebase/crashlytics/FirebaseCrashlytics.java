/*
 * Stand-in for the Firebase Crashlytics SDK's FirebaseCrashlytics, for this app under
 * Robolectric: there is no crash-report service here, so messages and recorded exceptions are
 * written to Android's log under the tag "Crashlytics".
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

    private static final String TAG = "Crashlytics";

    private static FirebaseCrashlytics instance;

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    /** Logs a message that would go with the next crash report. */
    public void log(String message) {
        Log.i(TAG, message);
    }

    /** Logs a handled exception with its stack trace. */
    public void recordException(Throwable throwable) {
        Log.e(TAG, "Non-fatal exception recorded", throwable);
    }
}
