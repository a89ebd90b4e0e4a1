package com.le.lepay.libs.ui;

import android.graphics.Typeface;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Caches typefaces by asset path; AppContext must be set before the first load.
 */
public class TypefaceCache {
    /**
     * An overall cache for the Typeface objects.
     */
    private static ConcurrentHashMap<String, Typeface> typefaceCache = new ConcurrentHashMap<String, Typeface>();

    /**
     * Loads the corresponding Typeface from the asset folder, caching it by path.
     * 
     * @param fontPath
     *            assets/fontPath.
     * @return the typeface to use.
     */
    public static Typeface loadTypeface(String fontPath) {
        if (fontPath == null) {
            return null;
        }
        Typeface typeface = typefaceCache.get(fontPath);
        if (typeface != null) {
            return typeface;
        }
        // Two threads missing at once may each create the typeface; the later put wins.
        typeface = Typeface.createFromAsset(AppContext.getAppContext().getAssets(),  fontPath);
        typefaceCache.put(fontPath, typeface);

        return typeface;
    }
}
