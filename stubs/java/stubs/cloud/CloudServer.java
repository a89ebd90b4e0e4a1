/*
 * Stand-in for the video cloud servers (media data, live auth, GSLB, activity, online count,
 * play stats, feedback and log upload), which cannot be reached here. A JDK HttpServer on
 * 127.0.0.1 that answers each request from its own parameters and cloud-data.json beside this
 * file, in the encodings the SDK decodes (the VOD main_url and the live reply are Base64). Point
 * the SDK at it with the system property lecloud.host=127.0.0.1:<port>; stats, feedback and
 * uploads are only recorded (see received()). Each VOD request answered is printed as one line.
 */
package stubs.cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class CloudServer {
    /** GPC timestamps further than this from the server clock are refused with code 10071. */
    static final long MAX_SKEW_SECONDS = 300;

    private final HttpServer server;
    private final JSONObject data;
    private final List<String> received = new CopyOnWriteArrayList<String>();

    private CloudServer(int port) throws IOException, JSONException {
        data = new JSONObject(read(CloudServer.class.getResourceAsStream("cloud-data.json")));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on the port (0: a free one). */
    public static CloudServer start(int port) throws IOException, JSONException {
        return new CloudServer(port);
    }

    /** host:port, the value for the system property lecloud.host. */
    public String hostPort() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** Each request seen, as "METHOD path?query" followed by a line with the body when there is one. */
    public List<String> received() {
        return received;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        CloudServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("lecloud.host=" + s.hostPort());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        String body = read(ex.getRequestBody());
        received.add(ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query)
                + (body.isEmpty() ? "" : "\n" + body));
        Map<String, String> q = params(query);
        String reply;
        try {
            if (path.equals("/gpc.php")) {
                reply = gpc(q);
                System.out.println("cloud stand-in: VOD media data uu=" + q.get("uu") + " vu=" + q.get("vu")
                        + " -> code " + new JSONObject(reply).getInt("code"));
            } else if (path.equals("/v3/rtmp/rtmplive/playInfo")) {
                reply = "{\"value\":\"" + base64(live(ex, q)) + "\"}";
            } else if (path.equals("/rtmp/getActivityInfoForPlayer")) {
                reply = activity(q);
            } else if (path.equals("/rtmp/getPlayerConfigeration")) {
                reply = playerConfig(q);
            } else if (path.equals("/rtmp/getOnlineUserCount")) {
                JSONObject act = find("activities", "activityId", q.get("id"));
                reply = "{\"count\":" + (act == null ? 0 : act.getInt("onlineCount")) + "}";
            } else if (path.equals("/gslb")) {
                reply = gslb(ex, q);
            } else {
                // stats, feedback and log uploads: recorded above
                reply = path.equals("/cde/log") ? "{\"code\":0}" : "";
            }
        } catch (JSONException e) {
            reply = null;
        }
        byte[] bytes = reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply == null ? 500 : 200, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private String gpc(Map<String, String> q) throws JSONException {
        long now = System.currentTimeMillis() / 1000;
        JSONObject reply = new JSONObject().put("timestamp", String.valueOf(now));
        long ran;
        try {
            ran = Long.parseLong(q.get("ran"));
        } catch (NumberFormatException e) {
            ran = 0;
        }
        if (Math.abs(now - ran) > MAX_SKEW_SECONDS) {
            return reply.put("code", 10071).put("message", "timestamp error").toString();
        }
        JSONObject video = null;
        for (JSONObject v : list("videos")) {
            if (v.getString("uu").equals(q.get("uu")) && v.getString("vu").equals(q.get("vu"))) {
                video = v;
            }
        }
        if (video == null) {
            return reply.put("code", 10004).put("message", "video not found").toString();
        }
        JSONArray media = new JSONArray();
        JSONArray m = video.getJSONArray("media");
        for (int i = 0; i < m.length(); i++) {
            media.put(new JSONObject().put("vtype", m.getJSONObject(i).getString("vtype"))
                    .put("main_url", base64(m.getJSONObject(i).getString("url"))));
        }
        JSONObject info = new JSONObject().put("video_id", video.getString("video_id"))
                .put("cid", video.getString("cid")).put("pid", video.getString("pid")).put("media", media);
        JSONObject d = new JSONObject().put("video_info", info)
                .put("user_info", new JSONObject().put("user_id", video.getString("user_id")));
        return reply.put("code", 0).put("message", "").put("data", d).toString();
    }

    private String live(HttpExchange ex, Map<String, String> q) throws JSONException {
        JSONObject live = find("lives", "liveId", q.get("liveId"));
        if (live == null) {
            return new JSONObject().put("errCode", "404").put("errMsg", "live not found").toString();
        }
        boolean hls = "2".equals(q.get("playType"));
        JSONArray streams = new JSONArray();
        JSONArray s = live.getJSONArray("streams");
        for (int i = 0; i < s.length(); i++) {
            String id = s.getJSONObject(i).getString("streamId");
            streams.put(new JSONObject().put("rateType", s.getJSONObject(i).getString("rateType"))
                    .put("streamId", id)
                    .put("streamUrl", "http://" + ex.getRequestHeaders().getFirst("Host") + "/gslb?stream=" + id));
        }
        return new JSONObject().put("errCode", "").put("errMsg", "").put("liveId", live.getString("liveId"))
                .put("customerId", live.getString("customerId")).put("playType", hls ? 2 : 1)
                .put("streams", streams).toString();
    }

    private String activity(Map<String, String> q) throws JSONException {
        JSONObject act = find("activities", "activityId", q.get("activityId"));
        if (act == null) {
            return new JSONObject().put("errCode", "404").put("errMsg", "activity not found").toString();
        }
        return new JSONObject().put("errCode", "").put("errMsg", "")
                .put("activityId", act.getString("activityId")).put("customerId", act.getString("customerId"))
                .put("beginTime", act.getString("beginTime")).put("liveInfos", act.getJSONArray("lives")).toString();
    }

    private String playerConfig(Map<String, String> q) throws JSONException {
        JSONObject act = find("activities", "activityId", q.get("activityId"));
        if (act == null) {
            return "{}";
        }
        return new JSONObject().put("personNumStatus", act.getInt("personNumStatus"))
                .put("coverImgUrl", act.getString("coverImgUrl")).toString();
    }

    private String gslb(HttpExchange ex, Map<String, String> q) throws JSONException {
        String stream = q.get("stream");
        boolean known = false;
        for (JSONObject live : list("lives")) {
            known |= live.getJSONArray("streams").toString().contains("\"streamId\":\"" + stream + "\"");
        }
        if (!known) {
            return new JSONObject().put("ercode", 404).put("errinfo", "stream not found").toString();
        }
        String node = "http://" + ex.getRequestHeaders().getFirst("Host") + "/live/" + stream;
        return new JSONObject().put("ercode", 0).put("errinfo", "")
                .put("nodelist", new JSONArray().put(new JSONObject().put("location", node))).toString();
    }

    private JSONObject find(String list, String key, String value) throws JSONException {
        for (JSONObject o : list(list)) {
            if (o.getString(key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    private List<JSONObject> list(String name) throws JSONException {
        List<JSONObject> out = new ArrayList<JSONObject>();
        JSONArray a = data.getJSONArray(name);
        for (int i = 0; i < a.length(); i++) {
            out.add(a.getJSONObject(i));
        }
        return out;
    }

    private static String base64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> params(String query) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int i = pair.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                map.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
