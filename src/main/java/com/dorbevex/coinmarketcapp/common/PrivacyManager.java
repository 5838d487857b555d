package com.dorbevex.coinmarketcapp.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dorbevex.coinmarketcapp.MyApp;
import com.dorbevex.coinmarketcapp.R;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The user's consent to personalised ads, through Google's Consent SDK, and the privacy policy.
 */
public class PrivacyManager {

    private static PrivacyManager instance;

    public static PrivacyManager getInstance() {
        if (instance == null) {
            instance = new PrivacyManager();
        }
        return instance;
    }

    /**
     * Asks for the consent status of the app's ad publisher.
     */
    public void getConsentStatus(Activity activity, ConsentInfoUpdatedListener listener) {
        // The publisher id is the part of the AdMob app id "ca-app-pub-…~…" between "ca-app-" and "~".
        String appId = activity.getString(R.string.admob_app_id);
        String publisherId = appId.substring("ca-app-".length(), appId.indexOf('~'));
        ConsentInformation.getInstance(activity).requestConsentInfoUpdate(new String[]{publisherId},
                listener::onConsentInfoUpdated);
    }

    /**
     * Shows the consent form with the personalised, non-personalised and ad-free options; the
     * ad-free choice is handed on to the listener.
     */
    public void showConsentForm(Activity activity, RemoveAdsListener listener) {
        ConsentForm[] form = new ConsentForm[1];
        form[0] = new ConsentForm.Builder(activity, getPrivacyPolicyUrl())
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        form[0].show();
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        if (userPrefersAdFree) {
                            listener.onUserPrefersAdFree();
                        }
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withAdFreeOption()
                .build();
        form[0].load();
    }

    public static Intent getIntentToOpenPrivacyPolicy() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(MyApp.getContext().getString(R.string.privacy_policy_url)));
    }

    private static URL getPrivacyPolicyUrl() {
        try {
            return new URL(MyApp.getContext().getString(R.string.privacy_policy_url));
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
    }

    public interface ConsentInfoUpdatedListener {
        void onConsentInfoUpdated(ConsentStatus consentStatus);
    }

    public interface RemoveAdsListener {
        void onUserPrefersAdFree();
    }
}
