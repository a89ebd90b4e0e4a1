/*
 * Stand-in for the tracker's remote config server (the config query the tracker sends over
 * http). It listens on 127.0.0.1 only and answers GET /agnes_home/config/query?imei=... with the
 * settings in tracker-config.json beside it, and keeps the imei of each query for the caller.
 * Settings: system property tracker.config.port (0 or unset: a free port); point the tracker at
 * it with -Dtracker.config.url=<getUrl()>.
 */
package stubs.tracker;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class TrackerConfigServer {
    static final String PATH = "/agnes_home/config/query";

    private final HttpServer server;
    private final byte[] config;
    private final List<String> queries = new ArrayList<String>();

    private TrackerConfigServer(int port) throws IOException {
        config = read(TrackerConfigServer.class.getResourceAsStream("tracker-config.json"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    /** Starts a config server on the port of tracker.config.port, or a free one. */
    public static TrackerConfigServer start() throws IOException {
        return new TrackerConfigServer(Integer.getInteger("tracker.config.port", 0));
    }

    /** The query URL, the value for the tracker.config.url setting. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    /** The imei parameter of each query so far. */
    public synchronized List<String> queries() {
        return new ArrayList<String>(queries);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        if (!"GET".equals(ex.getRequestMethod()) || query == null || !query.startsWith("imei=")) {
            ex.sendResponseHeaders(400, -1);
            ex.close();
            return;
        }
        synchronized (this) {
            queries.add(URLDecoder.decode(query.substring(5), "UTF-8"));
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, config.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(config);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** Runs a config server until the process ends, printing its URL. */
    public static void main(String[] args) throws Exception {
        if (args.length > 0) {
            System.setProperty("tracker.config.port", args[0]);
        }
        System.out.println("tracker config server at " + start().getUrl());
        Thread.sleep(Long.MAX_VALUE);
    }
}
