package com.letv.loginsdk.network;

import android.os.Handler;
import android.os.Looper;

import com.letv.loginsdk.LoginSdk;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit of the SDK. Replies are parsed with Gson and delivered on the main thread.
 * The base URL is built from the host known at start; each request is sent to the host that
 * LoginSdk names at that time, and, when the system property "login.server" is set (for example
 * "http://127.0.0.1:8080"), every request goes to that address with its path kept.
 */
public class NetworkManager {
    public static final String SERVER_PROPERTY = "login.server";
    private static NetworkManager instance;
    private final Retrofit retrofit;

    private NetworkManager() {
        // Read once. The base URL keeps this host for good, and the interceptor recognises
        // requests by it.
        final String baseHost = LoginSdk.getHost();
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        HttpUrl.Builder url = request.url().newBuilder();
                        // Only requests aimed at the start host follow LoginSdk.getHost(); a full
                        // URL to another host keeps its host.
                        if (baseHost.equals(request.url().host())) {
                            url.host(LoginSdk.getHost());
                        }
                        String server = System.getProperty(SERVER_PROPERTY);
                        if (server != null && !server.isEmpty()) {
                            HttpUrl to = HttpUrl.get(server);
                            // When the property names no port, HttpUrl supplies the scheme's
                            // default, 80 or 443.
                            url.scheme(to.scheme()).host(to.host()).port(to.port());
                        }
                        return chain.proceed(request.newBuilder().url(url.build()).build());
                    }
                })
                .build();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        retrofit = new Retrofit.Builder()
                .baseUrl("https://" + baseHost + "/SdkAccount/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        // Callbacks run on the main thread, so they may touch views.
                        mainHandler.post(command);
                    }
                })
                .build();
    }

    public static synchronized NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager();
        }
        return instance;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
