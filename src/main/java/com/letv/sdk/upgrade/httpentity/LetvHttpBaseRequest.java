/*
 * Base class for the upgrade SDK's requests. It fixes both timeouts at 10000 from
 * UpgradeHttpConstants. It ties a DomainListCache entry to each request's source domain, together
 * with the IPs given at construction. The IP polling switch comes from UpgradeDomain unless a
 * subclass overrides it.
 */
package com.letv.sdk.upgrade.httpentity;

import android.content.Context;

import com.letv.network.task.HttpRequest;
import com.letv.network.task.ResponseCallback;
import com.letv.cache.DomainList;
import com.letv.cache.DomainListCache;
import com.letv.http.request.BaseRequest;

/**
 * 网络请求基类
 */
public abstract class LetvHttpBaseRequest extends HttpRequest {

    private String[] mDomainIps;

    public LetvHttpBaseRequest(Context context, ResponseCallback callback,
                               String[] defaultIps) {
        super(context, callback);
        this.mDomainIps = defaultIps;
    }

    @Override
    protected int getConnectTimeOut() {
        return UpgradeHttpConstants.CONNECT_TIMEOUT; // 超时设置
    }

    @Override
    protected int getReadTimeOut() {
        return UpgradeHttpConstants.READ_TIMEOUT; // 超时设置
    }
    
    @Override
    protected DomainList getHttpDomainManager(BaseRequest request) {//用于保存该域名的一组域名ip
        // mDomainIps is passed along for the request's source domain. It is null when it came from
        // UpgradeDomain before setUpgradeDomainIps was called.
        return DomainListCache.getInstance().getOrCreate(request.getSourceDomain(),
        		mDomainIps);
    }

    @Override
    protected boolean isNeedIpPolling() {
        // Reads UpgradeDomain's static instance, so this throws NullPointerException if
        // UpgradeDomain.init has not run.
        return UpgradeDomain.isNeedIpPolling();
    }

}
