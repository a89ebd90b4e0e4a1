/*
 * Stand-in for a loaded ad plugin (outside; no plugin package exists here): the plugin's class
 * loader with the host context, or null when no plugin was loaded.
 */
package com.letv.plugin.pluginloader.loader;

import android.content.Context;

public class PluginInstance {
    private final ClassLoader classLoader;
    private final Context context;

    private PluginInstance(ClassLoader classLoader, Context context) {
        this.classLoader = classLoader;
        this.context = context;
    }

    public static PluginInstance create(ClassLoader classLoader, Context context) {
        return classLoader == null ? null : new PluginInstance(classLoader, context);
    }
}
