/*
 * Turns RequestParams into a query string and appends it to the base request's domain and path.
 * buildUrl builds on buildParameter and reads domain at call time, so a domain changed before the
 * call is the one used.
 */
package com.letv.sdk.upgrade.httpentity;

import com.letv.http.request.BaseRequest;
import com.letv.http.request.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * A GET request: domain + baseUrl + "?" + the URL-encoded parameters.
 */
public class HttpUrlBuilder extends BaseRequest {
    private final RequestParams params;

    public HttpUrlBuilder(String domain, String baseUrl, RequestParams params) {
        this(domain, baseUrl, params, 0);
    }

    public HttpUrlBuilder(String domain, String baseUrl, RequestParams params, int requestId) {
        super(domain, baseUrl, requestId);
        this.params = params;
    }

    @Override
    public StringBuilder buildParameter() {
        StringBuilder builder = new StringBuilder();
        // Without params the query is empty, and buildUrl then leaves out the "?".
        if (params == null) {
            return builder;
        }
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                Object value = entry.getValue();
                // Keys and values are encoded separately and a null value becomes empty, e.g. a
                // null a and a "x y" b give a= and b=x+y.
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(value == null ? "" : URLEncoder.encode(value.toString(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
        return builder;
    }

    @Override
    public String buildUrl() {
        String param = buildParameter().toString();
        return domain + baseUrl + (param.length() > 0 ? "?" + param : "");
    }
}
