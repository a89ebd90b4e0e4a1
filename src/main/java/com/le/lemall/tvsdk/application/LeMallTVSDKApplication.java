package com.le.lemall.tvsdk.application;

import android.app.Application;

import com.le.lemall.tvsdk.LeMallTVSDKPlatform;
import com.le.lemall.tvsdk.utils.AgnesUtil;
import com.le.lemall.tvsdk.utils.ChannelUtil;
import com.le.lepay.libs.ui.AppContext;
import com.letv.loginsdk.LoginSdk;

/**
 * The shop app's Application: sets the SDK platform up before any screen starts.
 */
public class LeMallTVSDKApplication extends Application {

    /** The channel this build is published in; empty means read it from the package (ChannelUtil). */
    private static String channelId = "";

    public static String getChannelId() {
        return channelId;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first so the platform's context and AppInfo exist before any other setup. The cpsId
        // is empty, and inlay is false, so the sign-in SDK below is used.
        LeMallTVSDKPlatform.init(this, new LeMallTVSDKPlatform.AppInfo(""), false);
        AppContext.setAppContext(this);
        // The channel passed here comes from ChannelUtil.
        LoginSdk.initSDK(this, "CN", ChannelUtil.getGloablChannelId(this), false);
        AgnesUtil.getInstance(this).init();
    }
}
