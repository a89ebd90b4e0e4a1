package com.letv.ads.listener;

import android.os.Message;

/**
 * The ad SDK plugin's receiver of ad play events (start, pause, progress, click…); the plugin
 * hands it out.
 */
public interface AdMessageHandler {
    /**
     * Called once for each ad play event the plugin reports.
     */
    void handleAdMessage(Message message);
}
