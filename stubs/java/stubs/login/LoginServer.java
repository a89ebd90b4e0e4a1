/*
 * Stand-in for the sign-in server of the sign-in SDK (com.letv.loginsdk); sign-in is not rebuilt.
 * A JDK HttpServer on the loopback address, at the port of the system property "login.stub.port"
 * (0 or unset: any free port). Point the SDK at it with the system property
 * "login.server" = url() (read by com.letv.loginsdk.network.NetworkManager).
 * It keeps users, tokens, QR codes, captchas and sent SMS codes in memory and answers every route
 * with HTTP 200 and the status/errorCode fields the SDK's beans read. The picture code is always
 * CAPTCHA_TEXT and the SMS code always SMS_CODE; a QR code is scanned with POST /stub/scan?guid=&uid=.
 * Test hooks: POST /stub/force?route=&errorCode= (the next call of that route fails with the code),
 * POST /stub/reset, GET /stub/log.
 */
package stubs.login;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public class LoginServer {
    public static final String CAPTCHA_TEXT = "8888";
    public static final String SMS_CODE = "123456";
    /** A QR code not scanned within this time is expired. */
    static final long QR_LIFETIME_MS = 5 * 60 * 1000;

    private static LoginServer running;

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Map<String, Map<String, Object>> usersByMobile = new HashMap<>();
    private final Map<String, String> uidByToken = new HashMap<>();
    private final Map<String, Long> qrCreated = new HashMap<>();
    private final Map<String, String> qrScannedBy = new HashMap<>();
    private final Set<String> captchaIds = new HashSet<>();
    private final Set<String> smsSentTo = new HashSet<>();
    private final Set<String> resetVerified = new HashSet<>();
    private final Map<String, Integer> forced = new HashMap<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private int counter = 1000;

    /** Starts the stand-in, or returns the one already running. */
    public static synchronized LoginServer start() throws IOException {
        if (running == null) {
            running = new LoginServer(Integer.getInteger("login.stub.port", 0));
        }
        return running;
    }

    private LoginServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address to put in the system property "login.server". */
    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    /** Registers a user directly and returns its uid. */
    public synchronized String addUser(String mobile, String password) {
        String uid = String.valueOf(++counter);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("uid", uid);
        user.put("username", mobile);
        user.put("nickname", "user" + uid);
        user.put("mobile", mobile);
        user.put("email", "");
        user.put("status", "1");
        user.put("picture", url() + "/img/u1.png," + url() + "/img/u2.png," + url() + "/img/u3.png," + url() + "/img/u4.png");
        user.put("isIdentify", "0");
        user.put("registCountry", "86");
        user.put("password", password);
        usersByMobile.put(mobile, user);
        return uid;
    }

    /** The requests received, one "METHOD path?params" line each. */
    public List<String> log() {
        return new ArrayList<>(log);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> p = params(ex);
            String path = ex.getRequestURI().getPath();
            log.add(ex.getRequestMethod() + " " + path + " " + p);
            if (path.startsWith("/img/") || path.startsWith("/captcha/")) {
                image(ex, path);
                return;
            }
            Object reply;
            synchronized (this) {
                reply = route(path, p);
            }
            send(ex, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, "application/json; charset=utf-8",
                    gson.toJson(fail(1, "服务出错：" + e)).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object route(String path, Map<String, String> p) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/SdkAccount/getUserByID/")) {
            name = "getUserByID";
        }
        if (path.startsWith("/stub/")) {
            return hook(name, p);
        }
        Integer code = forced.remove(name);
        if (code != null) {
            return fail(code, "服务暂不可用");
        }
        switch (name) {
            case "time":
                return map("stime", System.currentTimeMillis());
            case "getCountry":
                return ok("bean", Arrays.asList(
                        map("continent", "亚洲", "contries", Arrays.asList(
                                country("中国", "0086", "cn", "CN"), country("中国香港", "00852", "hk", "HK"))),
                        map("continent", "美洲", "contries", Arrays.asList(
                                country("美国", "001", "us", "US")))));
            case "getCaptcha":
                return ok("bean", map("url", url() + "/captcha/" + (++counter) + ".png"));
            case "login":
                return login(p);
            case "checkTK":
                return uidByToken.containsKey(p.get("tk")) ? ok("action", "", "responseType", "") : fail(1020, "登录已失效");
            case "createLoginQRCode": {
                String guid = "qr" + (++counter);
                qrCreated.put(guid, System.currentTimeMillis());
                return ok("bean", map("qr_text", url() + "/stub/scan?guid=" + guid, "guid", guid));
            }
            case "checkLoginQRCode":
                return checkQr(p.get("guid"));
            case "clientSendCode":
                if (!captchaOk(p.get("captchaId"), p.get("captchaValue"))) {
                    return fail(1048, "请输入图片验证码");
                }
                smsSentTo.add(p.get("mobile") + "/" + p.get("action"));
                return ok();
            case "checkMsgCode":
                if (!SMS_CODE.equals(p.get("code")) || !smsSentTo.contains(p.get("mobile") + "/" + p.get("action"))) {
                    return fail(1, "验证码错误");
                }
                if ("resetpwd".equals(p.get("action"))) {
                    resetVerified.add(p.get("mobile"));
                }
                return ok();
            case "reg":
                if (!SMS_CODE.equals(p.get("code")) || !smsSentTo.contains(p.get("mobile") + "/reg")) {
                    return fail(1, "验证码错误");
                }
                if (usersByMobile.containsKey(p.get("mobile"))) {
                    return fail(1, "该手机号已注册");
                }
                addUser(p.get("mobile"), p.get("password"));
                return ok();
            case "resetPwdByVerify": {
                Map<String, Object> user = usersByMobile.get(p.get("mobile"));
                if (user == null || !resetVerified.remove(p.get("mobile"))) {
                    return fail(1, "验证码未验证");
                }
                user.put("password", p.get("password"));
                return ok();
            }
            case "modifyPwd":
                return modifyPwd(p);
            case "getUserByID": {
                String uid = path.split("/")[4];
                Map<String, Object> user = userByUid(uid);
                return user == null ? fail(1, "用户不存在") : ok("bean", profile(user));
            }
            default:
                return fail(404, "无此接口 " + path);
        }
    }

    private Object hook(String name, Map<String, String> p) {
        switch (name) {
            case "force":
                forced.put(p.get("route"), Integer.valueOf(p.get("errorCode")));
                return ok();
            case "scan":
                if (!qrCreated.containsKey(p.get("guid")) || userByUid(p.get("uid")) == null) {
                    return fail(1, "二维码或用户不存在");
                }
                qrScannedBy.put(p.get("guid"), p.get("uid"));
                return ok();
            case "reset":
                usersByMobile.clear();
                uidByToken.clear();
                qrCreated.clear();
                qrScannedBy.clear();
                captchaIds.clear();
                smsSentTo.clear();
                resetVerified.clear();
                forced.clear();
                log.clear();
                return ok();
            case "log":
                return ok("bean", log());
            default:
                return fail(404, "无此接口 " + name);
        }
    }

    private Object login(Map<String, String> p) {
        if (p.get("captchaId") != null && !p.get("captchaId").isEmpty()
                && !captchaOk(p.get("captchaId"), p.get("verify"))) {
            return fail(1035, "请输入图片验证码");
        }
        Map<String, Object> user = usersByMobile.get(p.get("loginname"));
        if (user == null || !user.get("password").equals(p.get("password"))) {
            return fail(1, "账号或密码错误");
        }
        String token = issueToken((String) user.get("uid"));
        return ok("sso_tk", token, "tv_token", "tv-" + token, "bean", profile(user));
    }

    private Object checkQr(String guid) {
        Long created = qrCreated.get(guid);
        if (created == null || System.currentTimeMillis() - created > QR_LIFETIME_MS) {
            qrCreated.remove(guid);
            return fail(1101, "二维码已过期");
        }
        String uid = qrScannedBy.remove(guid);
        if (uid == null) {
            return map("status", 1, "errorCode", 1, "message", "等待扫码");
        }
        qrCreated.remove(guid);
        Map<String, Object> bean = profile(userByUid(uid));
        bean.put("sso_tk", issueToken(uid));
        return ok("bean", bean);
    }

    private Object modifyPwd(Map<String, String> p) {
        String uid = uidByToken.get(p.get("tk"));
        if (uid == null) {
            return fail(1020, "登录已失效");
        }
        Map<String, Object> user = userByUid(uid);
        if (!user.get("password").equals(p.get("oldpwd"))) {
            return fail(1, "密码错误");
        }
        user.put("password", p.get("newpwd"));
        uidByToken.values().remove(uid);
        return ok("bean", map("sso_tk", issueToken(uid), "result", "1"));
    }

    private boolean captchaOk(String id, String value) {
        return id != null && captchaIds.contains(id) && CAPTCHA_TEXT.equalsIgnoreCase(value);
    }

    private String issueToken(String uid) {
        String token = "tk-" + uid + "-" + (++counter);
        uidByToken.put(token, uid);
        return token;
    }

    private Map<String, Object> userByUid(String uid) {
        for (Map<String, Object> user : usersByMobile.values()) {
            if (user.get("uid").equals(uid)) {
                return user;
            }
        }
        return null;
    }

    private static Map<String, Object> profile(Map<String, Object> user) {
        Map<String, Object> bean = new LinkedHashMap<>(user);
        bean.remove("password");
        return bean;
    }

    private Map<String, Object> country(String name, String code, String flag, String iso) {
        return map("name", name, "code", code, "flag_url", url() + "/img/" + flag + ".png", "iso", iso,
                "host", "login.example");
    }

    private static Map<String, Object> ok(Object... more) {
        Map<String, Object> m = map("status", 1, "errorCode", 0, "message", "");
        m.putAll(map(more));
        return m;
    }

    private static Map<String, Object> fail(int errorCode, String message) {
        return map("status", 0, "errorCode", errorCode, "message", message);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** A small one-colour PNG; a captcha image also sets the cookie captchaId. */
    private void image(HttpExchange ex, String path) throws IOException {
        boolean captcha = path.startsWith("/captcha/");
        BufferedImage img = new BufferedImage(captcha ? 120 : 36, captcha ? 48 : 24, BufferedImage.TYPE_INT_RGB);
        int rgb = captcha ? 0xF2D16B : 0x4A90D9;
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        if (captcha) {
            String id;
            synchronized (this) {
                id = "c" + (++counter);
                captchaIds.add(id);
            }
            ex.getResponseHeaders().add("Set-Cookie", "captchaId=" + id + "; Path=/");
        }
        send(ex, "image/png", png.toByteArray());
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            parse(new String(body.toByteArray(), StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void parse(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
