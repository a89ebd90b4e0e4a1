/*
 * Loads a bitmap whose dp size is converted to pixels, then sets it on an ImageView from the main
 * thread.
 */
package com.letv.lepaysdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import com.letv.lepaysdk.api.BitmapLoader;

public class ImageLoader {
    /**
     * 按dp宽高加载图片，并在主线程设置到ImageView
     */
    public static void loadImage(final BitmapLoader imageApiLoader, final Context context, final String url, final int logoWidth, final int logoHeight, final ImageView imageView) {
        // loadBitmap runs on the calling thread; only the view update is posted to the main
        // thread.
        final Bitmap bitmap = imageApiLoader.loadBitmap(url, DisplayUtils2.dpToPx(context, logoWidth), DisplayUtils2.dpToPx(context.getApplicationContext(), logoHeight));

        TaskUtils.executeOnMainThread(new Runnable() {
            @Override
            public void run() {
                // A null bitmap leaves the view's current image untouched.
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        });
    }
}
