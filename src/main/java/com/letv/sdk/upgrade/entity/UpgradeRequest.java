package com.letv.sdk.upgrade.entity;

/**
 * What an upgrade check asks for: the application's name on the upgrade server, its version
 * (sent as versionCode) and the id its download is recorded under.
 */
public class UpgradeRequest {
    private final String appId;
    private final String packageName;
    private final String id;

    /**
     * All three values are fixed here. No checks are made, so the getters return exactly what was
     * passed, null included.
     */
    public UpgradeRequest(String appId, String packageName, String id) {
        this.appId = appId;
        this.packageName = packageName;
        this.id = id;
    }

    public String getAppId() {
        return appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getId() {
        return id;
    }
}
