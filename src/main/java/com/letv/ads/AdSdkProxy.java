/*
 * Connects the host app to an ad SDK class loaded at runtime from a plugin package and forwards
 * each call to it by reflection. getInstance must run first. On its first call it initialises the
 * plugin jars, loads AdSDKManager from "Letv_Ads.apk", and stores the result of that class's
 * static getInstance(Context) in the shared static sdkInstance. Every forwarding method checks
 * sdkInstance first. While it is null they do nothing or return null, so calls made before
 * getInstance are dropped.
 */
package com.letv.ads;

import android.content.Context;

import com.letv.ads.bean.AdBean;
import com.letv.ads.listener.AdEventListener;
import com.letv.ads.listener.AdMessageHandler;
import com.letv.ads.listener.AdServiceListener;
import com.letv.ads.util.ReflectUtil;
import com.letv.plugin.pluginloader.ad.AdJarLoader;
import com.letv.plugin.pluginloader.ad.AdLog;
import com.letv.plugin.pluginloader.loader.PluginClassLoader;
import com.letv.plugin.pluginloader.loader.PluginInstance;

import java.util.HashMap;

public class AdSdkProxy {
	private static final String TAG = "AdSDKManagerProxy";
	private static class SingletonHolder {
		private static final AdSdkProxy INSTANCE = new AdSdkProxy();
	}

	/**
	 * The holder class creates INSTANCE eagerly, so the null check always passes. hasInitJar is
	 * set to true before the loading steps run. Later calls therefore return at once, even if
	 * loading did not produce an sdkInstance.
	 */
	public static AdSdkProxy getInstance(Context context) {
		AdLog.debug(TAG, " getInstance hasInitJar=" + hasInitJar);
		if (SingletonHolder.INSTANCE != null) {
			if (hasInitJar) {
				return SingletonHolder.INSTANCE;
			}
			hasInitJar = true;
			AdLog.debug(TAG, "before initJars");
			AdJarLoader.initJars(context, "");
			AdLog.debug(TAG, "after initJars");
			Class<?> realClass = PluginClassLoader.loadClass(context,
					"Letv_Ads.apk", "com.letv.adsdk", "AdSDKManager");
			// Passes null as the receiver for the static getInstance(Context). The object it
			// returns becomes the one shared receiver for every forwarding method below.
			sdkInstance = ReflectUtil.invokeForResult(null, realClass, "getInstance",
					new Class[] { Context.class }, context);
			PluginInstance jres = PluginInstance.create(
					PluginClassLoader.loadPlugin(context, "Letv_Ads.apk",
							"com.letv.adsdk"), context);
			AdLog.debug(TAG, "getInstance realClass=" + realClass + "  realSubject=" + sdkInstance + "  jres=" + jres);
		}
		return SingletonHolder.INSTANCE;
	}

	private static Object sdkInstance = null;
	public AdEventListener getAdEventListener() {
		AdLog.debug(TAG, "getAdEventListener ");
		if (sdkInstance != null) {
			// A null parameter-type array selects the no-argument getAdEventListener on the loaded
			// class.
			return (AdEventListener) ReflectUtil.invokeForResult(sdkInstance, sdkInstance.getClass(), "getAdEventListener", null);
		}
		return null;
	}

	public AdMessageHandler getAdMessageHandler() {
		AdLog.debug(TAG, "getAdMessageHandler ");
		if (sdkInstance != null) {
			return (AdMessageHandler) ReflectUtil.invokeForResult(sdkInstance, sdkInstance.getClass(), "getAdMessageHandler", null);
		}
		return null;
	}

	public void initAd(Context context, HashMap<String, String> params) {
		if (sdkInstance != null) {
			ReflectUtil.invoke(sdkInstance, sdkInstance.getClass(), "initAd",
					new Class[] { Context.class, HashMap.class }, context,
					params);
		}
	}

	public void setIAdServiceListener(AdServiceListener l) {
		AdLog.debug(TAG, "setIAdServiceListener ");
		if (sdkInstance != null) {
			ReflectUtil.invoke(sdkInstance, sdkInstance.getClass(),
					"setIAdServiceListener",
					new Class[] { AdServiceListener.class }, l);
		}
	}

	public void setShowAd(boolean showAd) {
		AdLog.debug(TAG, "setShowAd showAd=" + showAd);
		if (sdkInstance != null) {
			ReflectUtil.invoke(sdkInstance, sdkInstance.getClass(), "setShowAd",
					new Class[] { boolean.class }, showAd);
		}
	}

	/**
	 * Synchronized on the proxy singleton, so concurrent ad requests reach the SDK one at a time.
	 * The reflective result is cast to the host's AdBean type.
	 */
	public synchronized AdBean getAD(Context context,
			HashMap<String, String> params) {
		if (sdkInstance != null) {
			return (AdBean) ReflectUtil.invokeForResult(sdkInstance, sdkInstance.getClass(),
					"getAD", new Class[] { Context.class, HashMap.class },
					context, params);
		}
		return null;
	}

	public void setIsVip(boolean isVip) {
		AdLog.debug(TAG, "setIsVip isVip=" + isVip);
		if (sdkInstance != null) {
			ReflectUtil.invoke(sdkInstance,
					sdkInstance.getClass(),
					"setIsVip",
					new Class[] { boolean.class},
					isVip);
		}
	}
	
	
	/**
	 * Static flag that getInstance uses to run the jar and class loading once per process.
	 */
	private static boolean hasInitJar = false;

}
