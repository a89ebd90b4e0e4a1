/*
 * Requests upgrade information from the domain chosen by UpgradeDomain, at the fixed upgrade path
 * with request id 8193. The response body is parsed with fastjson into
 * CommonResponse<UpgradeModel>. UpgradeDomain.init must run before construction, because the
 * constructor already reads the domain IPs.
 */
package com.letv.sdk.upgrade.httpentity;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.letv.network.task.ResponseCallback;
import com.letv.http.request.BaseRequest;
import com.letv.http.request.RequestParams;

/**
 * 升级信息的请求
 */
public class UpgradeInfoRequest extends LetvHttpBaseRequest {

    public UpgradeInfoRequest(Context context, ResponseCallback callback) {
        // The default IPs are null here when setUpgradeDomainIps has not been called.
        super(context, callback, UpgradeDomain.getUpgradeDomainIps());
    }

    @Override
    public BaseRequest getRequestUrl(RequestParams params) {
        return new HttpUrlBuilder(UpgradeDomain.getUpgradeDomain(),
                UpgradeHttpConstants.LETV_UPDATE_BASE_URL, params,
                8193);
    }

    @Override
    public CommonResponse<UpgradeModel> parseData(String s) {
        // The anonymous TypeReference subclass keeps the full generic type, so fastjson can fill
        // UpgradeModel inside CommonResponse. The empty Feature array adds no parser options.
        return JSON.parseObject(s, new TypeReference<CommonResponse<UpgradeModel>>() {}, new Feature[0]);
    }
}
