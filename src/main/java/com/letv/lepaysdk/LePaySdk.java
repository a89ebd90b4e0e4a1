/*
 * Static facade that forwards configuration and payment requests to the LePay singleton; call
 * setConfig before pay, since pay reads the region from the stored config.
 */
package com.letv.lepaysdk;

import android.content.Context;
import android.text.TextUtils;

/**
 * 主入口类
 */
public class LePaySdk {

    /**
     * 设置LePaySdk参数
     *
     * @param config
     */
    public static void setConfig(Context context, PayConfig config) {
        LePay ePay = LePay.getInstance(context);
        ePay.setConfig(config);
    }

    /**
     * 调用支付充值，进入收银台
     *
     * @param context
     * @param queryParams
     */
    public static void pay(Context context, String queryParams, LePay.PayCallback callback) {
        // Only context and queryParams are checked here; the callback is passed on as given.
        if (context == null || TextUtils.isEmpty(queryParams)) {
            throw new java.lang.RuntimeException("[context  params callback is null]");
        }
        LePay ePay = LePay.getInstance(context);
        ePay.pay(context, queryParams, callback);
    }
}
