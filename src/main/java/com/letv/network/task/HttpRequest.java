package com.letv.network.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.letv.cache.DomainList;
import com.letv.http.HttpLog;
import com.letv.http.cache.ThreadPoolManager;
import com.letv.http.model.BaseResult;
import com.letv.http.model.ResultItem;
import com.letv.http.request.BaseRequest;
import com.letv.http.request.RequestParams;
import com.letv.network.http.request.RequestExecutor;

import java.net.URL;
import java.util.HashMap;

/**
 * One HTTP request: built by {@link #getRequestUrl}, sent in the background on the shared pool,
 * its body parsed by {@link #parseData}, and the result handed to the callback on the main thread.
 * When the domain fails and IP polling is on, the request moves through the domain's IP list.
 */
public abstract class HttpRequest {
    /** Code given to the callback on success. */
    public static final int CODE_SUCCESS = 1000;
    /** Code given to the callback when the body could not be parsed. */
    public static final int CODE_PARSE_ERROR = 257;

    /**
     * Callbacks are posted here, so onDataResponse and the ResponseCallback always run on the main
     * thread, whatever thread the pool uses.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    protected final Context mContext;
    private final ResponseCallback callback;

    public HttpRequest(Context context, ResponseCallback callback) {
        this.mContext = context;
        this.callback = callback;
    }

    public abstract BaseRequest getRequestUrl(RequestParams params);

    public abstract BaseResult parseData(String data);

    /**
     * Sends the request in the background.
     *
     * @param params the request's parameters
     * @param useCache both callers pass false; the request always goes to the network
     */
    public void execute(final RequestParams params, boolean useCache) {
        ThreadPoolManager.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // getRequestUrl, the network call and parseData all run on the pool thread, so
                // subclasses must not touch views in them.
                final ResultItem result = requestData(getRequestUrl(params));
                // The body is read from result.url, and it is parsed only when the executor
                // reports STATUS_OK; failed requests go to the callback unparsed.
                if (result.total == RequestExecutor.STATUS_OK && result.url != null) {
                    try {
                        result.status = parseData(result.url);
                    } catch (RuntimeException e) {
                        HttpLog.error("parse failed: " + e);
                        // Overwriting total makes onDataResponse report a failure, with the
                        // exception message passed on as msg.
                        result.total = CODE_PARSE_ERROR;
                        result.title = e.getMessage();
                    }
                }
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        onDataResponse(result);
                    }
                });
            }
        });
    }

    protected int getConnectTimeOut() {
        return 10000;
    }

    protected int getReadTimeOut() {
        return 10000;
    }

    /** The IPs to fall back on for the request's domain, or null when there are none. */
    protected DomainList getHttpDomainManager(BaseRequest request) {
        // Returning null turns the IP fallback off even when isNeedIpPolling is true.
        return null;
    }

    protected boolean isNeedIpPolling() {
        return false;
    }

    protected int getRedirectCount() {
        return 0;
    }

    protected HashMap<String, String> getHeader() {
        return new HashMap<String, String>();
    }

    /** Sends the original domain's host, for a request that was moved to one of its IPs. */
    protected HashMap putOriginalHostToHeader(HashMap header, BaseRequest request) {
        try {
            header.put("Host", new URL(request.getSourceDomain()).getHost());
        } catch (java.net.MalformedURLException e) {
            HttpLog.error("bad domain: " + request.getSourceDomain());
        }
        return header;
    }

    protected boolean isSupportGzip() {
        return false;
    }

    protected String getCookies() {
        return null;
    }

    /** Runs in the background: one GET, and the IP fallback when it fails. */
    protected ResultItem requestData(BaseRequest request) {
        RequestExecutor executor = new RequestExecutor();
        executor.setRedirectCount(getRedirectCount());
        HashMap<String, String> header = getHeader();
        if (request.isChangeDomainRequest()) {
            header = putOriginalHostToHeader(header, request);
        }
        ResultItem result = executor.execute(request, null, getReadTimeOut(), getConnectTimeOut(),
                isSupportGzip(), header, getCookies());
        // Any status other than STATUS_OK goes to retryRequest, which returns the result unchanged
        // when there is no fallback.
        return result.total == RequestExecutor.STATUS_OK ? result
                : retryRequest(result, executor.getRedirects(), request);
    }

    /**
     * After a failure, sends the request again to the next IP of its domain while polling is on
     * and IPs are left; otherwise returns the failed result.
     *
     * @param redirects the redirects the failed attempt followed
     */
    protected ResultItem retryRequest(ResultItem result, int redirects, BaseRequest request) {
        DomainList domains = isNeedIpPolling() ? getHttpDomainManager(request) : null;
        if (domains == null) {
            return result;
        }
        // On the first failure the request still has its own domain, so the list's current IP is
        // tried. On later failures, the IP that just failed is skipped first.
        if (request.isChangeDomainRequest()) {
            domains.moveToNext(request.domain);
        }
        String next = domains.getCurrent();
        // Once no IP is left, the list is reset, so the next request starts again from its first
        // IP. The last failure is what gets returned.
        if (next == null) {
            domains.reset();
            return result;
        }
        HttpLog.debug("retry " + request.getSourceDomain() + " at " + next + " after " + redirects + " redirects");
        request.domain = next;
        request.setChangeDomainRequest(true);
        // Each retry recurses through requestData, and the chain ends only when getCurrent returns
        // null.
        return requestData(request);
    }

    /** Runs on the main thread with the result of {@link #requestData}. */
    protected void onDataResponse(ResultItem result) {
        if (result.total == RequestExecutor.STATUS_OK) {
            // The callback gets CODE_SUCCESS, not the executor's status. Failures pass on the
            // executor's status or CODE_PARSE_ERROR.
            callback.onResult(CODE_SUCCESS, "", "", result.status);
        } else {
            callback.onResult(result.total, result.title, "", null);
        }
    }
}
