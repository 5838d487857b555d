/*
 * Sends non-fatal reports to Crashlytics, each wrapped in a new Exception that carries a text
 * message. The API helpers build that message from the query and the error's string form.
 */
package com.dorbevex.coinmarketcapp.common;

import com.dorbevex.coinmarketcapp.api.data.ErrorApi;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Non-fatal reports to Crashlytics.
 */
public class CrashlyticsUtils {

    public static void sendLogError(String message) {
        // The exception is created here, so its stack trace points at this method and not at where
        // the failure happened.
        FirebaseCrashlytics.getInstance().recordException(new Exception(message));
    }

    public static void sendLogErrorApi(String query, ErrorApi errorApi) {
        sendLogError("API error on " + query + ": " + errorApi);
    }

    public static void sendLogExceededApiKeyRateLimit(String query, ErrorApi errorApi) {
        sendLogError("API key rate limit exceeded on " + query + ": " + errorApi);
    }

    public static void sendLogExceededApiKeyRateLimitInAllKeys() {
        sendLogError("API key rate limit exceeded in all keys");
    }

    public static void sendLogWrongCurrencyId(ErrorApi errorApi) {
        sendLogError("Wrong currency id: " + errorApi);
    }
}
