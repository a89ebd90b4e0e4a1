/*
 * Shows a short toast unless the message is null, empty or only whitespace, or the context is
 * null.
 */
package com.letv.lepaysdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils2 {

    public static void showToast(Context context, String message) {
        if (!TextUtils.isEmpty(message) && !"".equals(message.trim())) {
            if (context != null) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
