package com.letv.ads.listener;

/**
 * Told by the ad SDK plugin of each ad it has fetched.
 */
public interface AdServiceListener {
    /**
     * Called once per fetched ad, with its URL, position, time and checksum.
     */
    void onAdDataReturn(String url, String position, long adTime, String checksum);
}
