/*
 * Each getInstance or with call wraps the given Context in a new loader. displayImage ignores an
 * empty URL, a null view or a null context; otherwise Picasso loads the URL into the view. load is
 * an alias for displayImage.
 */
package com.letv.lepaysdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Shows a picture from a URL in an ImageView (Picasso does the fetching and caching).
 */
public class ImageLoader2 {
    private final Context context;

    private ImageLoader2(Context context) {
        this.context = context;
    }

    public static ImageLoader2 getInstance(Context context) {
        return new ImageLoader2(context);
    }

    public static ImageLoader2 with(Context context) {
        return getInstance(context);
    }

    public void displayImage(String url, ImageView view) {
        if (TextUtils.isEmpty(url) || view == null || context == null) {
            return;
        }
        Picasso.with(context).load(url).into(view);
    }

    public void load(String url, ImageView view) {
        displayImage(url, view);
    }
}
