/*
 * Application entry point that prepares shared services once per process: onCreate stores itself
 * as a static context, then sets up the Realm default configuration, the Universal Image Loader
 * singleton, dependency injection and the language settings, in that order. The static getters
 * expose this state to code that has no Context or locale of its own. getContext returns null
 * until onCreate has run.
 */
package com.dorbevex.coinmarketcapp;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.dorbevex.coinmarketcapp._new.di.DependencyInjectionKt;
import com.dorbevex.coinmarketcapp.common.LanguageUtils;
import com.dorbevex.coinmarketcapp.domain.database.Migration;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.Locale;

public class MyApp extends MultiDexApplication {

    /**
     * Set to this Application in onCreate and never cleared, so it lives as long as the process.
     */
    private static Context myContext;
    /**
     * Captured from Locale.getDefault() before loadLanguage runs.
     */
    private static Locale deviceLocale;
    /**
     * Only set through setUserLocale; stays null until something calls it.
     */
    private static Locale userLocale;

    public static Context getContext() {
        return myContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so the extra dex files are installed before any
        // initializer below touches classes in them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        myContext = this;

        // Realm comes first so the default configuration exists before dependency injection or
        // language loading may open a Realm.
        initializeRealm();

        initializeUILoptions();

        configureDependencyInjector();

        saveDeviceLocale();
        loadLanguage();
    }

    private void initializeRealm() {
        // Realm.init must precede building a RealmConfiguration, which needs the initialized
        // context.
        Realm.init(this);

        // Schema version 14 with Migration means databases stored at an older version are upgraded
        // through Migration on open; changing the model requires raising this number.
        RealmConfiguration config = new RealmConfiguration.Builder()
                .schemaVersion(14)
                .migration(new Migration())
                .build();

        Realm.setDefaultConfiguration(config);
    }

    private void initializeUILoptions() {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;

        // Defaults for every display call: clear the view first, cache in memory and on disk,
        // scale exactly to the view, keep full ARGB_8888 color and fade in over 333 ms.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new FadeInBitmapDisplayer(333))
                .build();

        // Sizes are in bytes: 3 * 1024 * 1024 = 3,145,728 for memory and 20 * 1024 * 1024 =
        // 20,971,520 for disk, with at most 1000 disk files; cached images are capped at the
        // screen's pixel size.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .memoryCacheExtraOptions(screenWidth, screenHeight)
                .diskCacheExtraOptions(screenWidth, screenHeight, null)
                .threadPoolSize(5)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new WeakMemoryCache())
                .memoryCacheSize(3 * 1024 * 1024)
                .diskCacheSize(20 * 1024 * 1024)
                .diskCacheFileCount(1000)
                .defaultDisplayImageOptions(defaultOptions)
                .build();

        // ImageLoader is a singleton and must be initialized before any display call.
        ImageLoader.getInstance().init(config);
    }

    private void configureDependencyInjector() {
        DependencyInjectionKt.initialize(this);
    }

    private void saveDeviceLocale() {
        deviceLocale = Locale.getDefault();
    }

    private void loadLanguage() {
        LanguageUtils.loadLanguage();
    }

    public static Locale getDeviceLocale() {
        return deviceLocale;
    }

    public static Locale getUserLocale() {
        return userLocale;
    }

    public static void setUserLocale(Locale userLocale) {
        MyApp.userLocale = userLocale;
    }
}
