package com.le.lemall.framework.manager.net;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.le.lemall.framework.LeMallFramework;
import com.le.lemall.framework.util.LMFramework_Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;

/**
 * Builds the Retrofit clients of the shop's API interfaces over one OkHttp client: the interceptors
 * added here, an optional cookie jar and fastjson for the request bodies.
 * <p>
 * Setting {@code shop.server} (a base URL such as {@code http://localhost:8080}): when given, every
 * request to a host under {@value #SHOP_DOMAIN} goes to that server instead, with the path and query
 * kept and the old host in header {@code X-Original-Host}. It is read from
 * {@link #setServerOverride(String)}, then the system property, then the manifest's meta-data of that
 * name. Unset, the code's own hosts stand.
 */
public class LMFramework_NetManager {

    public static final String SERVER_PROPERTY = "shop.server";
    private static final String SHOP_DOMAIN = ".shop.example";
    /**
     * An entry with a leading dot matches any subdomain; any other entry must equal the host
     * exactly.
     */
    private static final String[] IMAGE_HOSTS = {"img3.example", ".cdn.example"};
    private static final String TAG = "LMFramework_NetManager";

    private static LMFramework_NetManager instance;
    private static String serverOverride;

    private final Set<Interceptor> interceptors = new LinkedHashSet<>();
    /**
     * Keyed by name only and kept in first-put order; always read and written under this object's
     * lock.
     */
    private final Map<String, String> cookies = new LinkedHashMap<>();
    private final OkHttpClient baseClient;
    private final Executor mainExecutor;
    private boolean cookie = true;

    private LMFramework_NetManager() {
        // The rewrite sits in the base client, so it runs before interceptors added through
        // addHttpIntercept, and they see the rewritten URL.
        baseClient = new OkHttpClient.Builder().addInterceptor(new ServerRewriteInterceptor()).build();
        final Handler handler = new Handler(Looper.getMainLooper());
        // Retrofit callbacks are posted to the main thread, so they may touch views.
        mainExecutor = new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
    }

    public static synchronized LMFramework_NetManager getInstance() {
        if (instance == null) {
            instance = new LMFramework_NetManager();
        }
        return instance;
    }

    /**
     * Adds an interceptor to every client built later; adding the same one again changes nothing.
     */
    public synchronized void addHttpIntercept(Interceptor interceptor) {
        // Adding the same interceptor twice keeps one entry. Clients already built keep the list
        // they were built with.
        interceptors.add(interceptor);
    }

    /**
     * Whether the clients built from now on send and keep cookies.
     */
    public synchronized void setCookie(boolean cookie) {
        this.cookie = cookie;
    }

    /**
     * Keeps a cookie for the shop's hosts by name; an empty value removes it.
     */
    public synchronized void putCookie(String name, String value) {
        // Both null and "" remove the cookie; an expired cookie from a response is dropped this
        // way too.
        if (TextUtils.isEmpty(value)) {
            cookies.remove(name);
        } else {
            cookies.put(name, value);
        }
    }

    public synchronized <T> T buildLeMallNetClient(Class<T> services) {
        // Each call makes a new client that shares the base client's connection pool and
        // dispatcher. The current interceptors and cookie flag are fixed into it at build time.
        OkHttpClient.Builder builder = baseClient.newBuilder();
        for (Interceptor interceptor : interceptors) {
            builder.addInterceptor(interceptor);
        }
        if (cookie) {
            builder.cookieJar(new NameCookieJar());
        }
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://www" + SHOP_DOMAIN + "/")
                .client(builder.build())
                .callbackExecutor(mainExecutor)
                .addConverterFactory(new Retrofit2ConverterFactory())
                .build();
        return retrofit.create(services);
    }

    /**
     * Takes precedence over the system property and the manifest; null or "" falls back to them.
     */
    public static synchronized void setServerOverride(String server) {
        serverOverride = server;
    }

    /**
     * The server the setting names, or null when none is set.
     */
    public static String getServer() {
        // Read again on every request, so a change takes effect on the next call without
        // rebuilding any client.
        String server = serverOverride;
        if (TextUtils.isEmpty(server)) {
            server = System.getProperty(SERVER_PROPERTY);
        }
        if (TextUtils.isEmpty(server)) {
            server = readMetaData();
        }
        return TextUtils.isEmpty(server) ? null : server;
    }

    private static String readMetaData() {
        Context context = LeMallFramework.getAppContext();
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            // Only a string meta-data value is read; a value of another type counts as unset.
            return meta == null ? null : meta.getString(SERVER_PROPERTY);
        } catch (Exception e) {
            LMFramework_Logger.e(TAG, String.valueOf(e));
            return null;
        }
    }

    /**
     * An image URL on the shop's image hosts, pointed at the server the setting names.
     */
    public static String rewriteImageUrl(String url) {
        String server = getServer();
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (server == null || httpUrl == null) {
            return url;
        }
        String host = httpUrl.host();
        for (String imageHost : IMAGE_HOSTS) {
            // For example, a.cdn.example matches ".cdn.example", while img3.example must match
            // exactly.
            if (host.equals(imageHost) || (imageHost.startsWith(".") && host.endsWith(imageHost))) {
                return rewrite(httpUrl, server).toString();
            }
        }
        return url;
    }

    private static HttpUrl rewrite(HttpUrl url, String server) {
        HttpUrl target = HttpUrl.parse(server);
        if (target == null) {
            return url;
        }
        return url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
    }

    private static boolean isShopHost(HttpUrl url) {
        String host = url.host();
        // The cookie jar sees the URL after the rewrite, so the override server's host must also
        // count as a shop host.
        if (host.endsWith(SHOP_DOMAIN)) {
            return true;
        }
        String server = getServer();
        HttpUrl target = server == null ? null : HttpUrl.parse(server);
        return target != null && host.equals(target.host());
    }

    /** Sends the shop hosts' requests to the server the setting names. */
    private static class ServerRewriteInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String server = getServer();
            String host = request.url().host();
            // Only hosts under SHOP_DOMAIN are moved here; image URLs are moved through
            // rewriteImageUrl.
            if (server != null && host.endsWith(SHOP_DOMAIN)) {
                request = request.newBuilder()
                        .url(rewrite(request.url(), server))
                        .header("X-Original-Host", host)
                        .build();
            }
            return chain.proceed(request);
        }
    }

    /** Holds the shop's cookies by name, so they go with every shop request whatever its host. */
    private class NameCookieJar implements CookieJar {
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> list) {
            if (!isShopHost(url)) {
                return;
            }
            for (Cookie c : list) {
                // An expired cookie removes its name from the map, while a cookie with no expiry
                // is kept.
                putCookie(c.name(), c.expiresAt() <= System.currentTimeMillis() ? null : c.value());
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> list = new ArrayList<>();
            if (!isShopHost(url)) {
                return list;
            }
            // Takes the same lock as putCookie, so the loop never sees the map while it is being
            // changed.
            synchronized (LMFramework_NetManager.this) {
                for (Map.Entry<String, String> entry : cookies.entrySet()) {
                    list.add(new Cookie.Builder().name(entry.getKey()).value(entry.getValue())
                            .domain(url.host()).build());
                }
            }
            return list;
        }
    }
}
