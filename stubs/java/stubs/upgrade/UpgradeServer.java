/*
 * Stand-in for the upgrade server that the upgrade SDK (com.letv.sdk.upgrade) asks for a newer
 * version and downloads the package from. It answers GET /mobile/app/upgrade.json from the data
 * file upgrade.properties beside it, comparing the versionCode the check sends, and serves the
 * package at GET /StoreApp.apk, answering "Range: bytes=N-" with 206. It listens on 127.0.0.1
 * only; the SDK is pointed at it with -Dupgrade.domain=<getUrl()>. A setting upgrade.stub.<key>
 * overrides that key of the data file (a test sets -Dupgrade.stub.versionCode=0 for "no newer version").
 */
package stubs.upgrade;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

public class UpgradeServer {
    public static final String CHECK_PATH = "/mobile/app/upgrade.json";
    public static final String PACKAGE_PATH = "/StoreApp.apk";

    private final HttpServer server;
    private final Properties release = new Properties();
    private final byte[] packageBytes;

    private UpgradeServer(int port) throws IOException {
        InputStream in = UpgradeServer.class.getResourceAsStream("upgrade.properties");
        try {
            release.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } finally {
            in.close();
        }
        // test hook: a setting upgrade.stub.<key> (e.g. upgrade.stub.versionCode) overrides the data file
        for (String key : release.stringPropertyNames()) {
            release.setProperty(key, System.getProperty("upgrade.stub." + key, release.getProperty(key)));
        }
        packageBytes = new byte[Integer.parseInt(release.getProperty("packageSize"))];
        // The package is not a real APK but pseudo-random bytes seeded from the versionName's
        // hash, so it has packageSize bytes and stays the same across runs for the same
        // versionName, as does the dstMd5 that check reports for it.
        new Random(release.getProperty("versionName").hashCode()).nextBytes(packageBytes);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(CHECK_PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                check(exchange);
            }
        });
        server.createContext(PACKAGE_PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                servePackage(exchange);
            }
        });
        server.start();
    }

    /** Starts the server on port (0: a free one). */
    public static UpgradeServer start(int port) throws IOException {
        return new UpgradeServer(port);
    }

    public static UpgradeServer start() throws IOException {
        return start(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The value for -Dupgrade.domain: http://127.0.0.1:port/ */
    public String getUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + getPort() + "/";
    }

    /** The package it serves. */
    public byte[] getPackage() {
        return packageBytes.clone();
    }

    public void stop() {
        server.stop(0);
    }

    private void check(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("resultStatus", 1);
        reply.put("errorCode", "");
        reply.put("message", "");
        if (!release.getProperty("application").equals(query.get("terminalApplication"))) {
            reply.put("data", null);
        } else {
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            boolean newer = parseInt(query.get("versionCode")) < Integer.parseInt(release.getProperty("versionCode"));
            data.put("status", newer ? release.getProperty("status") : "7");
            data.put("versionName", release.getProperty("versionName"));
            data.put("versionUrl", "http://" + exchange.getRequestHeaders().getFirst("Host") + PACKAGE_PATH);
            data.put("dstMd5", md5(packageBytes));
            data.put("title", release.getProperty("title"));
            data.put("description", release.getProperty("description"));
            data.put("confirmText", release.getProperty("confirmText"));
            data.put("timeStamp", release.getProperty("timeStamp"));
            data.put("message", "");
            reply.put("data", data);
        }
        byte[] body = JSON.toJSONString(reply, com.alibaba.fastjson.serializer.SerializerFeature.WriteMapNullValue)
                .getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, 200, body, 0, body.length);
    }

    private void servePackage(HttpExchange exchange) throws IOException {
        int length = packageBytes.length;
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range == null || !range.startsWith("bytes=")) {
            send(exchange, 200, packageBytes, 0, length);
            return;
        }
        String[] bounds = range.substring("bytes=".length()).split("-", -1);
        long start = Long.parseLong(bounds[0].trim());
        long end = bounds.length > 1 && bounds[1].trim().length() > 0
                ? Math.min(Long.parseLong(bounds[1].trim()), length - 1) : length - 1;
        if (start >= length || start > end) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
            exchange.sendResponseHeaders(416, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
        send(exchange, 206, packageBytes, (int) start, (int) (end - start + 1));
    }

    private static void send(HttpExchange exchange, int code, byte[] body, int offset, int count) throws IOException {
        exchange.sendResponseHeaders(code, count == 0 ? -1 : count);
        OutputStream out = exchange.getResponseBody();
        try {
            out.write(body, offset, count);
        } finally {
            out.close();
        }
    }

    private static Map<String, String> parseQuery(String query) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<String, String>();
        if (query == null) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the server alone: the port is the first argument (default 0, a free one). */
    public static void main(String[] args) throws IOException {
        UpgradeServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Upgrade server at " + server.getUrl() + " (-Dupgrade.domain=" + server.getUrl() + ")");
    }
}
