package com.dorbevex.coinmarketcapp.ui.components;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

/**
 * Font Settings class for all app
 */
public class FontSettings {

    /**
     * Keyed by asset path and shared by all contexts. Entries are never removed.
     */
    private static final Hashtable<String, Typeface> cache = new Hashtable<>();
    private static FontSettings INSTANCE;

    private FontSettings() {}

    /**
     * Create the singleton instance if needed
     */
    private static final synchronized void createInstance() {
        if(INSTANCE == null) {
            INSTANCE = new FontSettings();
        }
    }

    /**
     * @return instance
     */
    public static final FontSettings getInstance() {
        if(INSTANCE == null)
            createInstance();
        return INSTANCE;
    }

    /**
     * Get medium font
     * @param c context
     * @return medium typeface
     */
    public Typeface getMedium(Context c) {
        return getTypeface(c, "fonts/GT_walsheim_pro_medium.ttf");
    }

    /**
     * Get typeface by font name
     * @param context context
     * @param typeface font name
     * @return typeface
     */
    public synchronized Typeface getTypeface(Context context, String typeface) {
        // Later calls with the same path return the same Typeface, whatever context is passed.
        if(!cache.containsKey(typeface)) {
            Typeface t = Typeface.createFromAsset(context.getAssets(), typeface);
            cache.put(typeface, t);
        }
        return cache.get(typeface);
    }

}
