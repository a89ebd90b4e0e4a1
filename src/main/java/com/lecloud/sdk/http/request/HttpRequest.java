/*
 * Runs one HTTP exchange per instance as an AsyncTask. Subclasses supply the URL, the query, form
 * and header maps, and turn the body into a result. The base class sends on a background thread
 * and delivers on the main thread. statusCode is written in doInBackground and is only meaningful
 * after the task finishes: it records whether the client call returned or threw, not the status
 * the server sent.
 */
package com.lecloud.sdk.http.request;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.letv.http.HttpClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the SDK's requests: builds the URL from buildUrl and buildUrlParameter, sends it with
 * GET (or POST with the client parameters as a form body) on the pool executor, and hands
 * parseData's result to the listener on the main thread. A failed request gives null.
 */
public abstract class HttpRequest extends AsyncTask<Void, Void, Object> {
    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;
    /**
     * Timeout in milliseconds (15 s), passed as both timeout arguments of the client calls.
     */
    private static final int TIMEOUT = 15000;

    protected Context mContext;
    private String host;
    private String method;
    /**
     * Defaults to GET; setRequestMethod has to be called before execution because doInBackground
     * reads it.
     */
    private int requestMethod = METHOD_GET;
    /**
     * 200 once the client returned a body, 0 after an IOException, whatever status the server
     * actually sent.
     */
    private int statusCode;
    private OnResultListener onResultListener;

    public interface OnResultListener {
        void OnRequestResult(HttpRequest request, Object result);
    }

    public HttpRequest() {
    }

    public HttpRequest(Context context, String host, String method) {
        this.mContext = context;
        this.host = host;
        this.method = method;
    }

    /**
     * Called on the background thread, so implementations must not touch views.
     */
    public abstract Uri.Builder buildUrl();

    /**
     * Entries with null values are skipped rather than appended, and a null map adds no query at
     * all.
     */
    public abstract Map<String, String> buildUrlParameter();

    /**
     * Read only for POST, where its non-null entries become the URL-encoded form body.
     */
    public abstract Map<String, String> buildHttpClientParameter();

    public abstract Map<String, String> buildHttpHeadParameter();

    /**
     * Gets the raw body string, and its return value is what the listener receives; only
     * IOException is caught around the request, so anything else thrown here leaves
     * doInBackground.
     */
    public abstract Object parseData(Object data);

    public void setContext(Context context) {
        this.mContext = context;
    }

    public void setOnResultListener(OnResultListener listener) {
        this.onResultListener = listener;
    }

    public void setRequestMethod(int requestMethod) {
        this.requestMethod = requestMethod;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Runs on the shared thread pool so that several requests proceed in parallel instead of
     * queuing on AsyncTask's serial default executor.
     */
    public void executeOnPoolExecutor() {
        executeOnExecutor(THREAD_POOL_EXECUTOR);
    }

    @Override
    protected Object doInBackground(Void... voids) {
        Uri.Builder builder = buildUrl();
        // authority() escapes the ':' of a host:port; set it back unescaped
        builder.encodedAuthority(builder.build().getAuthority());
        Map<String, String> params = buildUrlParameter();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() != null) {
                    builder.appendQueryParameter(e.getKey(), e.getValue());
                }
            }
        }
        Map<String, String> head = buildHttpHeadParameter();
        // Copied into a HashMap; a null map passes null headers to the client.
        HashMap<String, String> headers = head == null ? null : new HashMap<String, String>(head);
        HttpClient client = new HttpClient();
        try {
            String body;
            if (requestMethod == METHOD_POST) {
                // A fresh Uri.Builder serves only as a URL encoder: its encoded query, e.g.
                // a=1&b=x%20y, becomes the form body.
                Uri.Builder form = new Uri.Builder();
                Map<String, String> post = buildHttpClientParameter();
                if (post != null) {
                    for (Map.Entry<String, String> e : post.entrySet()) {
                        if (e.getValue() != null) {
                            form.appendQueryParameter(e.getKey(), e.getValue());
                        }
                    }
                }
                String content = form.build().getEncodedQuery();
                // getEncodedQuery is null for a builder without parameters, so an empty body is
                // sent when there are no form fields.
                body = client.post(builder.build().toString(), content == null ? "" : content, null,
                        TIMEOUT, TIMEOUT, false, headers, null);
            } else {
                body = client.get(builder.build().toString(), null, TIMEOUT, TIMEOUT, false, headers, null);
            }
            statusCode = 200;
            // parseData runs here on the worker thread, so parsing never blocks the UI.
            return parseData(body);
        } catch (IOException e) {
            statusCode = 0;
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        // With no listener set, the result is dropped.
        if (onResultListener != null) {
            onResultListener.OnRequestResult(this, result);
        }
    }
}
