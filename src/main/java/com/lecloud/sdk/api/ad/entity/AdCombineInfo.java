package com.lecloud.sdk.api.ad.entity;

/**
 * The combine reply: ahs, a comma list telling which ads are usable, and muri, the URL of the
 * combined stream.
 */
public class AdCombineInfo {
    /**
     * Public fields with no defaults: both are null until assigned.
     */
    public String ahs;
    public String muri;
}
