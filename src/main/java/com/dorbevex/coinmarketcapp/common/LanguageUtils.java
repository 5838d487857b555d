package com.dorbevex.coinmarketcapp.common;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.dorbevex.coinmarketcapp.MyApp;

import java.util.Locale;

/**
 * The user's language: applied to the app's resources and as the default locale, kept in the
 * preferences, and loaded again at start.
 */
public class LanguageUtils {

    private static final String PREFS_LANGUAGE = "PREFS_LANGUAGE";

    /**
     * Applies the locale to the app and records it as the user's; a null locale changes nothing.
     */
    public static void setLocale(Locale locale) {
        if (locale == null) {
            return;
        }

        Locale.setDefault(locale);
        Resources resources = MyApp.getContext().getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        MyApp.setUserLocale(locale);
    }

    /**
     * Keeps the locale set last, so that loadLanguage finds it at the next start.
     */
    public static void saveLanguage() {
        getPreferences().edit().putString(PREFS_LANGUAGE, MyApp.getUserLocale().toLanguageTag()).apply();
    }

    /**
     * Applies the saved language, or else the locale the device started with.
     */
    public static void loadLanguage() {
        String language = getPreferences().getString(PREFS_LANGUAGE, null);
        setLocale(language != null ? Locale.forLanguageTag(language) : MyApp.getDeviceLocale());
    }

    private static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(MyApp.getContext());
    }
}
