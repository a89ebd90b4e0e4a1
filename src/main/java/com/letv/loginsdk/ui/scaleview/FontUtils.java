/*
 * Caches typefaces loaded from the SDK context's assets, keyed by asset path, so repeated lookups
 * reuse one Typeface. A null key returns null without touching the cache, and a miss loads the
 * file and stores it.
 */
package com.letv.loginsdk.ui.scaleview;

import android.graphics.Typeface;

import com.letv.loginsdk.LoginSdk;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 字体
 */
public class FontUtils {
    // 本地字体路径
    private static ConcurrentHashMap<String, Typeface> fonts = new ConcurrentHashMap<String, Typeface>();


    public static Typeface getFont(String key) {
        Typeface typeface = null;
        if (key != null) {
            typeface = fonts.get(key);
            if (typeface == null) {
                typeface = Typeface.createFromAsset(LoginSdk.getContext().getAssets(), key);
                fonts.put(key, typeface);
            }
        }
        return typeface;
    }
}
