package com.lecloud.sdk.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Pair;

public class ScreenResolution {
    /** Width and height of the screen in pixels. */
    public static Pair<Integer, Integer> getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The values follow the current orientation, so width and height swap on rotation.
        return new Pair<Integer, Integer>(dm.widthPixels, dm.heightPixels);
    }
}
