/*
 * Fixed network settings for the upgrade SDK. They cover the two upgrade domains, the G3 dispatch
 * domain, their IP lists, the upgrade endpoint path, and the connect and read timeouts. The G3 IPs
 * are kept as one semicolon-separated string, which G3DownloadUrlsRequest splits.
 */
package com.letv.sdk.upgrade.httpentity;

/**
 * 该网络模块常量类
 */
class UpgradeHttpConstants {
    // 域名
    static final String LETV_COMMON_DOMAIN = "http://updates.primary.example/";
    static final String CIBN_COMMON_DOMAIN = "http://updates.partner.example/";
    // g3 协议指定域名分发域名
    static final String COMMON_G3_DOWNLOAD_DOMAIN = "http://downloads.example/";

    // ip
    static final String[] LETV_COMMON_DOMAIN_IPS = {
            "http://203.0.113.20/",
            "http://203.0.113.21/",
            "http://203.0.113.22/"
    };
    static final String[] CIBN_COMMON_DOMAIN_IPS = {
            "http://203.0.113.20/",
            "http://203.0.113.21/",
            "http://203.0.113.22/"
    };
    /**
     * Split on ";", this string yields three addresses, each keeping its trailing slash.
     */
    static final String G3_DOWNLOAD_DOMAIN_IPS = "http://203.0.113.10/;" +
            "http://203.0.113.11/;http://203.0.113.12/";
    
    // 升级接口路径及网络配置
    static final String LETV_UPDATE_BASE_URL = "mobile/app/upgrade.json";
    /**
     * A plain boolean switch; changing it does not change any of the other constants here.
     */
    static final boolean IS_NEED_G3DOWNLOAD_IP_LOOPING = false;
    static final int CONNECT_TIMEOUT = 10000;
    static final int READ_TIMEOUT = 10000;
}
