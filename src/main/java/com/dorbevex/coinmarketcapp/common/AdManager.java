package com.dorbevex.coinmarketcapp.common;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Banners. Callers hide the view instead when remove-ads has been bought.
 */
public class AdManager {

    /**
     * Loads a banner into the view, of the ad unit and size its layout gives.
     */
    public static void showBanner(AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }
}
