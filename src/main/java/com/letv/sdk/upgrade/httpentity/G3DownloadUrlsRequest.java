/*
 * Resolves a download address through the G3 dispatch service. The constructor splits the given
 * URL into domain and path, and getRequestUrl picks a URL builder from them. requestData then runs
 * the request and counts any redirect target as success. onDataResponse maps the outcome to a
 * callback code: 0 with the redirected address, 2 or 3 for two specific totals, and 1 with the
 * result title otherwise. IP polling is turned off for this request.
 */
package com.letv.sdk.upgrade.httpentity;

import android.content.Context;

import com.letv.network.task.ResponseCallback;
import com.letv.http.model.BaseResult;
import com.letv.http.model.ResultItem;
import com.letv.http.request.BaseRequest;
import com.letv.network.http.request.RequestExecutor;
import com.letv.http.request.RequestParams;
import com.letv.sdk.upgrade.util.Logger2;
import com.letv.sdk.upgrade.util.StringUtils2;
import com.letv.sdk.upgrade.util.StringUtils3;

import java.util.HashMap;

/**
 * g3的请求
 */
public class G3DownloadUrlsRequest extends LetvHttpBaseRequest {
    private static final String TAG = "G3DownloadUrlsRequest";

    private final String mG3DownloadDomain;
    private final String mBaseUrl;

    private final ResponseCallback mTaskCallBack;
    private final String mDownloadUrl;

    /**
     * g3指定域名分发请求
     */
    public G3DownloadUrlsRequest(Context context, ResponseCallback callback, String downloadUrl) {
        // The semicolon-separated G3 IP constant is split into three entries and passed through
        // StringUtils2.shuffle before going to the base class as the default IPs.
        super(context, callback, StringUtils2.shuffle(UpgradeHttpConstants.G3_DOWNLOAD_DOMAIN_IPS.split(";")));
        mG3DownloadDomain = StringUtils2.getBaseUrl(downloadUrl);
        mTaskCallBack = callback;
        mDownloadUrl = downloadUrl;
        // mDownloadUrl is kept whole for the fallback branch in getRequestUrl.
        mBaseUrl = StringUtils2.substringAfter(mG3DownloadDomain, downloadUrl);
    }

    @Override
    public BaseRequest getRequestUrl(RequestParams params) {
        // 域名和路径都能解析出来时按 G3 方式拼接，否则直接使用完整下载地址
        if (!StringUtils3.isBlank(mG3DownloadDomain) && !StringUtils3.isBlank(mBaseUrl)) {
            // This builder is used only when both domain and path are non-blank. Otherwise the
            // absolute builder takes the complete download URL, a null domain and request id 8194.
            return new G3DownLoadUrlBuilder(mG3DownloadDomain, mBaseUrl, params);
        } else {
            return new AbsoluteHttpUrlBuilder(null, mDownloadUrl, params,
                    8194);
        }
    }

    @Override
    protected boolean isNeedIpPolling() {
        // This override means the request never polls IPs, even after
        // UpgradeDomain.setUpgradeDomainIps has turned polling on.
        return false;
    }

    @Override
    protected ResultItem requestData(BaseRequest request) {
        final RequestExecutor executor = new RequestExecutor();
        executor.setRedirectCount(getRedirectCount());
        HashMap<String, String> header = getHeader();
        if (request.isChangeDomainRequest())
            header = putOriginalHostToHeader(header, request);
        ResultItem resultItem = executor.execute(request, null,
                getReadTimeOut(), getConnectTimeOut(),
                isSupportGzip(), header, getCookies());
        // 拿到重定向后的地址即视为成功
        if(resultItem.url != null)
        	resultItem.total = 259;
        
        // Any other total goes to retryRequest together with the executor's redirects, and its
        // result is returned instead.
        return (resultItem.total == 259) ? resultItem :
        	retryRequest(resultItem, executor.getRedirects(), request); // 重试 g3
    }

    @Override
    protected void onDataResponse(ResultItem dataHull) {
    	Logger2.info(TAG, "LetvDataHull = " + dataHull.url);
    	// requestData() 中重定向后的地址放在了 url
        if(dataHull.total == 259 && dataHull.url != null){
            String data = dataHull.url;//被重定向之后的一个地址
            mTaskCallBack.onResult(0, "", "", data);
        } 
        else {
            // A total of 258 maps to code 2 and 272 to code 3, both with no data. Any other total
            // gives code 1, with dataHull.title as the message.
            if (dataHull.total == 258) {
                mTaskCallBack.onResult(2, "", "", null);
            } else if (dataHull.total == 272) {
                mTaskCallBack.onResult(3, "", "", null);
            } else {
                mTaskCallBack.onResult(1, dataHull.title, "", null);
            }
        }
    }

    @Override
    public BaseResult parseData(String s) {
        // g3指定域名分发不需要解析数据
        return null;
    }
}
