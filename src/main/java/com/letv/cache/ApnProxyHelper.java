/*
 * Exposes getProxy, which ignores the given context and always returns null, so callers receive no
 * Proxy object.
 */
package com.letv.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;

import java.net.Proxy;

@SuppressLint("DefaultLocale")
public class ApnProxyHelper {

    private static final String TAG = ApnProxyHelper.class.getSimpleName();
    private static final Uri APN_URI = Uri.parse("content://telephony/carriers/preferapn");

    public static Proxy getProxy(final Context context) {
        return null;
    }

}
