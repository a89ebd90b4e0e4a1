package com.le.lemall.tvsdk;

import android.content.Context;
import android.content.Intent;

import com.le.lemall.framework.LeMallFramework;
import com.le.lemall.tvsdk.ui.AppContextProvider;

/**
 * The shop SDK's entry: holds the application context, the host app's facts and the sign-in
 * path, and opens the SDK's pages by their flags (utils.AppConstant).
 */
public class LeMallTVSDKPlatform {

    private static final String ACTIVITY_PACKAGE = "com.le.lemall.tvsdk.activity.";

    private static LeMallTVSDKPlatform instance;
    /**
     * Static, so isInlay answers without the instance. Only init sets it, and each call overwrites
     * it.
     */
    private static boolean inlay;

    private Context context;
    /**
     * A default with a null cpsId, so getAppInfo never returns null. A null info passed to init
     * keeps this default.
     */
    private AppInfo appInfo = new AppInfo(null);

    private LeMallTVSDKPlatform() {
    }

    public static synchronized LeMallTVSDKPlatform getInstance() {
        if (instance == null) {
            instance = new LeMallTVSDKPlatform();
        }
        return instance;
    }

    /**
     * Must run before any screen, request or image load.
     *
     * @param inlay true to use the TV's built-in account, false for the sign-in SDK
     */
    public static void init(Context app, AppInfo info, boolean inlay) {
        LeMallTVSDKPlatform platform = getInstance();
        // The singleton keeps the application context so it holds no Activity. The given context
        // is the fallback when that is null.
        platform.context = app.getApplicationContext() != null ? app.getApplicationContext() : app;
        if (info != null) {
            platform.appInfo = info;
        }
        LeMallTVSDKPlatform.inlay = inlay;
        // Runs after the context is set, so both providers get the same non-null context.
        AppContextProvider.init(platform.context);
        LeMallFramework.init(platform.context);
    }

    public static boolean isInlay() {
        return inlay;
    }

    public Context getContext() {
        return context;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    /**
     * Starts the page of a flag: product details (with the product, cps and rush ids), the cart or
     * the order list.
     */
    public void openSdkPage(String pageFlag, String productId, String cpsId, String rushId) {
        Intent intent = new Intent();
        // Flags are compared as plain strings. An unknown or null flag returns below without
        // starting anything.
        if ("PAGE_FLAG_PRODUCTDETAIL".equals(pageFlag)) {
            intent.setClassName(context, ACTIVITY_PACKAGE + "ProductDetailsActivity");
            intent.putExtra("productId", productId);
            intent.putExtra("cpsId", cpsId);
            intent.putExtra("rushId", rushId);
        } else if ("PAGE_FLAG_SHOPPINGCART".equals(pageFlag)) {
            intent.setClassName(context, ACTIVITY_PACKAGE + "ShoppingCartActivity");
        } else if ("PAGE_FLAG_ORDERLIST".equals(pageFlag)) {
            intent.setClassName(context, ACTIVITY_PACKAGE + "OrderListActivity");
        } else {
            return;
        }
        // Needed because the context is usually the application context, and starting an activity
        // from a non-Activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Requires init first; context is null until then.
        context.startActivity(intent);
    }

    /**
     * Facts of the host app that the shop's requests carry.
     */
    public static class AppInfo {
        private final String cpsId;

        public AppInfo(String cpsId) {
            this.cpsId = cpsId;
        }

        public String getCpsId() {
            return cpsId;
        }
    }
}
