/*
 * Stand-in for the Google Consent SDK's ConsentForm, for this app under Robolectric: instead of
 * Google's web form, a plain AlertDialog lists the options the builder asked for. Picking one
 * stores the consent status in ConsentInformation (the ad-free option keeps it as it was) and
 * reports it to the listener.
 */
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ConsentForm {

    static final String OPTION_PERSONALIZED = "Personalised ads";
    static final String OPTION_NON_PERSONALIZED = "Non-personalised ads";
    static final String OPTION_AD_FREE = "Ad-free";

    private final Context context;
    private final ConsentFormListener listener;
    private final List<String> options;

    private ConsentForm(Builder builder) {
        this.context = builder.context;
        this.listener = builder.listener;
        this.options = new ArrayList<>();
        if (builder.personalizedAdsOption) {
            options.add(OPTION_PERSONALIZED);
        }
        if (builder.nonPersonalizedAdsOption) {
            options.add(OPTION_NON_PERSONALIZED);
        }
        if (builder.adFreeOption) {
            options.add(OPTION_AD_FREE);
        }
    }

    /** Nothing to fetch here: reports onConsentFormLoaded (posted to the main thread). */
    public void load() {
        new Handler(Looper.getMainLooper()).post(listener::onConsentFormLoaded);
    }

    /** Shows the options in a dialog. */
    public void show() {
        final ConsentInformation information = ConsentInformation.getInstance(context);
        new AlertDialog.Builder(context)
                .setTitle("Ads and your data")
                .setItems(options.toArray(new String[0]), (dialog, which) -> {
                    String option = options.get(which);
                    boolean adFree = OPTION_AD_FREE.equals(option);
                    if (OPTION_PERSONALIZED.equals(option)) {
                        information.setConsentStatus(ConsentStatus.PERSONALIZED);
                    } else if (OPTION_NON_PERSONALIZED.equals(option)) {
                        information.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                    }
                    listener.onConsentFormClosed(information.getConsentStatus(), adFree);
                })
                .show();
    }

    /** Builds a form with the chosen options. */
    public static class Builder {

        private final Context context;
        private ConsentFormListener listener;
        private boolean personalizedAdsOption;
        private boolean nonPersonalizedAdsOption;
        private boolean adFreeOption;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            this.personalizedAdsOption = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            this.nonPersonalizedAdsOption = true;
            return this;
        }

        public Builder withAdFreeOption() {
            this.adFreeOption = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
