package com.letv.ads.listener;

/**
 * The ad SDK plugin's listener for player events; the plugin hands it out.
 */
public interface AdEventListener {
}
