/*
 * Stand-in for the ad plugin's class loader (outside; no plugin package exists here). It loads
 * the plugin APK that AdJarLoader copied to getDir("dex") with a DexClassLoader, and gives null
 * when there is none, which is always the case here.
 */
package com.letv.plugin.pluginloader.loader;

import android.content.Context;

import com.letv.plugin.pluginloader.ad.AdJarLoader;

import dalvik.system.DexClassLoader;

import java.io.File;

public class PluginClassLoader {
    public static ClassLoader loadPlugin(Context context, String apkName, String packageName) {
        File apk = new File(context.getDir("dex", Context.MODE_PRIVATE), apkName);
        if (!apk.exists()) {
            return null;
        }
        return new DexClassLoader(apk.getPath(), AdJarLoader.getOutDexDir(context), null, context.getClassLoader());
    }

    public static Class<?> loadClass(Context context, String apkName, String packageName, String className) {
        ClassLoader loader = loadPlugin(context, apkName, packageName);
        if (loader == null) {
            return null;
        }
        try {
            return loader.loadClass(packageName + "." + className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
