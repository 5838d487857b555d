/*
 * Fetches a currency logo asynchronously through Universal Image Loader and writes the bitmap to a
 * file path derived from the currency's slug. The 200x200 image is tried first, and a failure
 * triggers one retry with the 16x16 image. A second failure ends the attempt silently. download
 * returns at once, before any image arrives.
 */
package com.dorbevex.coinmarketcapp.api.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.dorbevex.coinmarketcapp.common.ImageUtils;
import com.dorbevex.coinmarketcapp.domain.CurrencyInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class CurrencyImageDownloader {

    public static void download(final Context context, final CurrencyInfo currencyInfo) {
        download(context, currencyInfo, false);
    }

    private static void download(final Context context, final CurrencyInfo currencyInfo, final boolean isAlt) {
        int currencyId = currencyInfo.getId();
        String imageUrl = isAlt ? createImageAltUrl(currencyId) : createImageUrl(currencyId);

        ImageLoader.getInstance().loadImage(imageUrl, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                // isAlt allows only one fallback, because a failure on the 16x16 URL does not
                // recurse and so cannot loop forever.
                if(!isAlt) {
                    download(context, currencyInfo, true);
                }
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // The URL uses the numeric id but the file is named from the slug, so id 1 is
                // fetched from .../200x200/1.png and then saved under the path for its slug.
                ImageUtils.saveBitmapIntoFile(ImageUtils.getImagePath(context, currencyInfo.getSlug()), bitmap);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    private static String createImageUrl(int currencyId) {
        // The id is turned into its decimal string before being placed into the %s slot.
        return String.format("https://s2.coinmarketcap.com/static/img/coins/200x200/%s.png", String.valueOf(currencyId));
    }

    private static String createImageAltUrl(int currencyId) {
        return String.format("https://s2.coinmarketcap.com/static/img/coins/16x16/%s.png", String.valueOf(currencyId));
    }
}
