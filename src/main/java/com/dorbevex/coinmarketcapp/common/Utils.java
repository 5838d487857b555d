/*
 * Static helpers shared by the screens, all working through the application context from MyApp.
 * They cover the install source, connectivity, toasts, a two-button dialog, the store link and a
 * number format. Every toast goes through showToast(String), so the resource and error variants
 * differ only in their text.
 */
package com.dorbevex.coinmarketcapp.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.dorbevex.coinmarketcapp.BuildConfig;
import com.dorbevex.coinmarketcapp.MyApp;
import com.dorbevex.coinmarketcapp.R;

import java.text.DecimalFormat;

public class Utils {

    private static final String GOOGLE_PLAY_INSTALLER = "com.android.vending";

    /**
     * Whether this copy of the app is the store's: true only when Google Play installed it.
     */
    public static boolean isVerified() {
        Context context = MyApp.getContext();
        // This is null when the installer is unknown, as with an adb install; calling equals on
        // the constant then gives false instead of throwing.
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return GOOGLE_PLAY_INSTALLER.equals(installer);
    }

    public static boolean isOnline() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) MyApp.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // With no active network, or one that exists but isn't connected, the result is false.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static void showToast(int stringRes) {
        showToast(MyApp.getContext().getString(stringRes));
    }

    public static void showToast(String text) {
        Toast.makeText(MyApp.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToastError() {
        showToast(R.string.error_default);
    }

    public static void showToastOffline() {
        showToast(R.string.error_no_internet);
    }

    public static void showDialog(Context context, int title, int message,
                                  int positive, DialogInterface.OnClickListener onPositive,
                                  int negative, DialogInterface.OnClickListener onNegative) {
        // Either listener may be null, and that button then just closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, onPositive)
                .setNegativeButton(negative, onNegative)
                .show();
    }

    /**
     * This app's page in the Google Play store.
     */
    public static Intent getIntentToOpenGooglePlay() {
        return new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID));
    }

    /**
     * A big amount with its thousands grouped and no decimals, e.g. "1,234,567"; no sign.
     */
    public static String getBigValueFormatted(double value) {
        // The value is rounded to a whole number with DecimalFormat's default half-even mode, so
        // 2.5 gives "2" and 3.5 gives "4". Negative values keep a minus sign. The grouping
        // separator comes from the default locale, so "1.234.567" is possible.
        return new DecimalFormat("#,###,###").format(value);
    }
}
