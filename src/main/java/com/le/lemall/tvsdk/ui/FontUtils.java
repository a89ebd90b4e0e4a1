/*
 * Caches Typefaces loaded from assets by path, using the context from AppContextProvider, which
 * must be initialised first.
 */
package com.le.lemall.tvsdk.ui;

import android.content.Context;
import android.graphics.Typeface;

import java.util.concurrent.ConcurrentHashMap;

public class FontUtils {
    private static ConcurrentHashMap<String, Typeface> fonts = new ConcurrentHashMap<String, Typeface>();
    
    /**
     * 获取指定路径的字体
     */
    public static Typeface getFont(String path) {
        if (path == null)
            return null;
        // Two threads that miss the cache together may each load the font; the later put replaces
        // the earlier.
        Typeface font = fonts.get(path);
        if (font == null) {
            Context context = AppContextProvider.getApplicationContext();
            font = Typeface.createFromAsset(context.getAssets(), path);
            fonts.put(path, font);
        }
        return font;
    }
}
