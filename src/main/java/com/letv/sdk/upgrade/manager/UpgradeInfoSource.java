/*
 * Contract for an asynchronous upgrade check; the result code and the UpgradeInfo arrive together
 * through UpgradeInfoCallback.
 */
package com.letv.sdk.upgrade.manager;

import com.letv.sdk.upgrade.entity.UpgradeInfo;

public interface UpgradeInfoSource {
    void checkUpgrade(UpgradeInfoSource.UpgradeInfoCallback callback);

    public interface UpgradeInfoCallback {
        void onResult(int code, UpgradeInfo upgradeInfo);
    }
}
