/*
 * Holds process-wide upgrade server settings in one static instance. init chooses the domain and
 * must be called first; setUpgradeDomainIps then stores the domain's IPs and turns IP polling on.
 * Each static getter reads that instance directly, so calling one before init throws
 * NullPointerException. Until setUpgradeDomainIps runs, the IP array is null and polling is off.
 */
package com.letv.sdk.upgrade.httpentity;

public class UpgradeDomain {

    private String mUpgradeDomain;
    private String[] mUpgradeDomainIps;
    private boolean mIsNeedIpPolling = false;

    private static UpgradeDomain sUpgradeDomain;

    public static String getUpgradeDomain() {
        return sUpgradeDomain.mUpgradeDomain;
    }

    public static String[] getUpgradeDomainIps() {
        return sUpgradeDomain.mUpgradeDomainIps;
    }

    /**
     * 初始化升级域名
     * @param sosoLoveType 2: 使用合作方域名，其他：使用默认域名
     */
    public static void init(int sosoLoveType) {
        // Repeated init calls reuse the same instance. They keep the earlier IPs and polling flag
        // and replace only the domain.
        if (sUpgradeDomain == null) {
            sUpgradeDomain = new UpgradeDomain();
        }
        // Type 2 selects the partner domain. Any other value, such as 0 or 1, selects the primary
        // domain.
        if (sosoLoveType == 2) {
            sUpgradeDomain.mUpgradeDomain = UpgradeHttpConstants.CIBN_COMMON_DOMAIN;
        } else {
            sUpgradeDomain.mUpgradeDomain = UpgradeHttpConstants.LETV_COMMON_DOMAIN;
        }
        // A run points the check at another server with -Dupgrade.domain=http://host:port/
        sUpgradeDomain.mUpgradeDomain = System.getProperty("upgrade.domain", sUpgradeDomain.mUpgradeDomain);
    }

    public static boolean isNeedIpPolling() {
        return sUpgradeDomain.mIsNeedIpPolling;
    }

    /**
     * 设置域名ip列表，并开启ip轮询
     *
     * @param ips 域名ip列表
     *
     * @throws IllegalArgumentException ips 为空
     * @throws NullPointerException 必须要在init()之后执行
     */
    public static void setUpgradeDomainIps(String[] ips) {
        // The array is validated before the init check, so a null or empty array is rejected even
        // when init has not run.
        if (ips == null || ips.length == 0)
            throw new IllegalArgumentException("Param 'ips' of setUpgradeDomainIps SHOULD NOT be null or empty");

        if (sUpgradeDomain == null)
            throw new NullPointerException("MUST invoke UpgradeDomain.init() before setUpgradeDomainIps()");

        // The caller's array is stored as is, so later changes to it are seen by every request
        // built afterwards.
        sUpgradeDomain.mUpgradeDomainIps = ips;
        sUpgradeDomain.mIsNeedIpPolling = true;
    }
}
