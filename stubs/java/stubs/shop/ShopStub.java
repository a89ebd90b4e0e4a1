/*
 * Stand-in for the shop's servers (the *.shop.example hosts), for tests and the launcher run.
 * It answers every route the shop app calls from in-memory state seeded from seed.json beside it:
 * catalogue, products, prices and flash sales from the seed; carts, addresses, invoices, orders,
 * order tracking and the phone QR sessions kept per user and computed from the requests. No order
 * exists at start; one is paid only when the pay server's notice (or a test) calls /stub/payNotify.
 * Listens on the loopback address only, at the port of system property shop.stub.port (0 or unset:
 * a free port). The app is pointed at it with system property shop.server=http://127.0.0.1:<port>.
 * Test hooks: POST /stub/reset, /stub/qr/complete?uuid=, /stub/payNotify?out_trade_no=&status=ok|fail,
 * /stub/order/advance?orderId=. Payment itself is not its part.
 */
package stubs.shop;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

public class ShopStub {

    public static final String DEFAULT_SEED = "stubs/shop/seed.json";
    private static final int PAGE_SIZE = 16;
    private static final String QUICK_PLATFORM = "10100101";
    private static final long PAY_WINDOW_MS = 30 * 60 * 1000L;
    private static final String SIGN_KEY = "stub-key";

    private static HttpServer server;
    private static String seedFile = DEFAULT_SEED;

    // state, guarded by ShopStub.class
    private static JSONObject seed;
    private static final Map<String, JSONObject> products = new LinkedHashMap<>();
    /** skuNo -> {sku fields..., proNo}; main skus and follow skus. */
    private static final Map<String, JSONObject> skus = new LinkedHashMap<>();
    private static final Map<String, JSONObject> rushes = new LinkedHashMap<>();
    private static final Map<String, List<JSONObject>> carts = new LinkedHashMap<>();
    private static final Map<String, List<JSONObject>> quickLists = new LinkedHashMap<>();
    private static final Map<String, JSONArray> addresses = new LinkedHashMap<>();
    private static final Map<String, JSONArray> invoices = new LinkedHashMap<>();
    private static final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private static final Map<String, JSONObject> qrSessions = new LinkedHashMap<>();
    private static final AtomicLong ids = new AtomicLong(1000);

    /** Starts the server with the seed file of that classpath resource and returns its port. */
    public static synchronized int start(String seedResource) throws IOException {
        if (server != null) {
            return port();
        }
        seedFile = seedResource;
        reset();
        int port = Integer.parseInt(System.getProperty("shop.stub.port", "0"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ShopStub::handle);
        server.start();
        return port();
    }

    public static int start() throws IOException {
        return start(DEFAULT_SEED);
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static synchronized int port() {
        return server.getAddress().getPort();
    }

    /** The base URL for the app's shop.server setting. */
    public static String url() {
        return "http://127.0.0.1:" + port();
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? args[0] : DEFAULT_SEED);
        System.out.println("shop stub listening on " + url() + " (port " + port + ")");
    }

    /** Reloads the seed and forgets every cart, order and session. */
    public static synchronized void reset() throws IOException {
        try (InputStream in = ShopStub.class.getClassLoader().getResourceAsStream(seedFile)) {
            if (in == null) {
                throw new IOException("seed not found: " + seedFile);
            }
            seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        products.clear();
        skus.clear();
        rushes.clear();
        carts.clear();
        quickLists.clear();
        addresses.clear();
        invoices.clear();
        orders.clear();
        qrSessions.clear();
        for (Object o : seed.getJSONArray("products")) {
            JSONObject p = (JSONObject) o;
            products.put(p.getString("proNo"), p);
            for (Object s : p.getJSONArray("skus")) {
                JSONObject sku = (JSONObject) ((JSONObject) s).clone();
                sku.put("proNo", p.getString("proNo"));
                sku.put("price", sku.getString("salePrice"));
                skus.put(sku.getString("skuNo"), sku);
            }
        }
        for (Object o : seed.getJSONArray("products")) {
            JSONObject p = (JSONObject) o;
            for (JSONObject follow : followSkus(p)) {
                if (!skus.containsKey(follow.getString("skuNo"))) {
                    JSONObject sku = (JSONObject) follow.clone();
                    sku.put("proNo", p.getString("proNo"));
                    skus.put(sku.getString("skuNo"), sku);
                }
            }
        }
        long now = System.currentTimeMillis() / 1000;
        for (Object o : seed.getJSONArray("rushes")) {
            JSONObject r = (JSONObject) ((JSONObject) o).clone();
            r.put("start", now + r.getLongValue("startOffsetSec"));
            r.put("end", now + r.getLongValue("endOffsetSec"));
            JSONArray list = new JSONArray();
            for (Object s : r.getJSONArray("skuList")) {
                list.add(((JSONObject) s).clone());
            }
            r.put("skuList", list);
            rushes.put(r.getString("rushId"), r);
        }
    }

    // ------------------------------------------------------------------ HTTP

    /** One request: its path, query, headers and the mobileHead/mobileBody of a POST. */
    static class Req {
        String method;
        String path;
        Map<String, String> query = new LinkedHashMap<>();
        JSONObject head = new JSONObject();
        JSONObject body = new JSONObject();
        String rawBody = "";
        HttpExchange exchange;

        String s(String key) {
            String v = body.getString(key);
            return v == null ? query.get(key) : v;
        }

        String user() {
            String user = exchange == null ? null : exchange.getRequestHeaders().getFirst("userid");
            JSONObject client = head.getJSONObject("client");
            if (isBlank(user) && client != null) {
                user = client.getString("userId");
            }
            if (isBlank(user)) {
                user = body.getString("deviceid");
            }
            JSONObject equipment = head.getJSONObject("equipment");
            if (isBlank(user) && equipment != null) {
                user = equipment.getString("uniqueId");
            }
            if (isBlank(user)) {
                user = query.get("sso_tk");
            }
            return isBlank(user) ? "anonymous" : user;
        }
    }

    /** A route's answer: the envelope's status, message and result. */
    static class Answer {
        final String status;
        final String message;
        final Object result;

        Answer(String status, String message, Object result) {
            this.status = status;
            this.message = message;
            this.result = result;
        }
    }

    private static Answer ok(Object result) {
        return new Answer("200", "success", result);
    }

    private static Answer fail(String status, String message) {
        return new Answer(status, message, new JSONObject());
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            Req req = parse(ex);
            if (req.path.contains("/img/")) {
                send(ex, 200, "image/png", png(req.path));
                return;
            }
            Answer answer;
            synchronized (ShopStub.class) {
                answer = route(req);
            }
            if (answer == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JSONObject envelope = new JSONObject(true);
            envelope.put("status", answer.status);
            envelope.put("message", answer.message);
            envelope.put("result", answer.result);
            send(ex, 200, "application/json;charset=UTF-8", envelope.toJSONString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.exchange = ex;
        req.method = ex.getRequestMethod();
        req.path = ex.getRequestURI().getPath();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                req.query.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }
        try (InputStream in = ex.getRequestBody()) {
            req.rawBody = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String text = req.rawBody.startsWith("params=") ? req.rawBody.substring("params=".length()) : null;
        if (text != null && !text.isEmpty()) {
            JSONObject all = JSON.parseObject(text);
            if (all.getJSONObject("mobileHead") != null) {
                req.head = all.getJSONObject("mobileHead");
            }
            if (all.getJSONObject("mobileBody") != null) {
                req.body = all.getJSONObject("mobileBody");
            }
        }
        return req;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static final Map<Integer, byte[]> pngData = new LinkedHashMap<>();

    /** A plain placeholder picture: category art (/img/c/) darker than the products' pictures. */
    private static synchronized byte[] png(String path) throws IOException {
        int rgb = path.contains("/img/c/") ? 0x4C566A : 0x8899AA;
        if (!pngData.containsKey(rgb)) {
            BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 160; x++) {
                for (int y = 0; y < 120; y++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            pngData.put(rgb, out.toByteArray());
        }
        return pngData.get(rgb);
    }

    private static Answer route(Req req) throws IOException {
        switch (req.path) {
            case "/tv/api/query/getAdv.json": return getAdv(req);
            case "/tv/api/query/getItemHome.json":
            case "/tv/api/query/v2/getItemHome.json": return getItemHome();
            case "/tv/api/query/getItemList.json": return getItemList(req);
            case "/tv/api/query/v2/getProDetail.json": return getProDetail(req);
            case "/tv/api/query/getHotData.json": return getHotData(req);
            case "/tv/api/query/getRushInfo.json": return getRushInfo(req);
            case "/tv/api/insert/addCart.json": return addCart(req, false);
            case "/tv/api/insert/quickAddCart.json": return addCart(req, true);
            case "/v4/api/web/rush.json": return rush(req);
            case "/tv/api/query/viewCart.json": return ok(cartAnswer(cart(req.user())));
            case "/tv/api/query/quickViewCart.json": return ok(cartAnswer(quick(req.user())));
            case "/tv/api/query/getItemCount.json": return getItemCount(req);
            case "/tv/api/update/updateCartItem.json": return updateCartItem(req);
            case "/tv/api/update/updateItemStatus.json": return updateItemStatus(req);
            case "/tv/api/delete/deleteCartItem.json": return deleteCartItem(req);
            case "/tv/api/query/getAddressList.json": return getAddressList(req);
            case "/tv/api/query/getFreightMoney.json": return getFreightMoney(req);
            case "/tv/api/query/getArrivalInfo.json": return getArrivalInfo(req);
            case "/api/query/getInvoiceList.json": return getInvoiceList(req);
            case "/tv/api/insert/generateOrder.json": return generateOrder(req);
            case "/api/service/tv/doPayment.json": return doPayment(req);
            case "/tv/api/query/v2/getOrderList.json": return getOrderList(req);
            case "/tv/api/query/v4/getOrderDetail.json": return getOrderDetail(req);
            case "/tv/api/query/getOrderTrack.json": return getOrderTrack(req);
            case "/tv/api/query/v2/getOrderLogictics.json": return getOrderLogistics(req);
            case "/tv/api/query/getCancelOrderReason.json": return getCancelReasons();
            case "/tv/api/update/cancelOrder.json": return cancelOrder(req);
            case "/tv/api/update/confirmOrder.json": return confirmOrder(req);
            case "/tv/api/update/updateOrderAddress.json": return updateOrderAddress(req);
            case "/tv/api/update/updateOrderInvoice.json": return updateOrderInvoice(req);
            case "/tv/api/query/getQRcode.json": return getQRcode(req);
            case "/tv/api/query/getModifyResult.json":
            case "/tv/api/query/getInvoiceResult.json": return getQrResult(req);
            case "/stub/reset": reset(); return ok("reset");
            case "/stub/qr/complete": return completeQr(req);
            case "/stub/payNotify": return payNotify(req);
            case "/stub/order/advance": return advanceOrder(req);
            default: return null;
        }
    }

    // ------------------------------------------------------------------ catalogue

    private static Answer getAdv(Req req) {
        JSONArray ads = seed.getJSONObject("homeAds").getJSONArray(req.s("advPosition"));
        JSONObject result = new JSONObject();
        result.put("advList", ads == null ? new JSONArray() : ads);
        return ok(result);
    }

    private static List<JSONObject> categoryProducts(JSONObject category) {
        List<JSONObject> list = new ArrayList<>();
        for (Object no : category.getJSONArray("products")) {
            JSONObject p = products.get(no);
            if (p != null) {
                list.add(p);
            }
        }
        return list;
    }

    /** A product tile of the category screen: the lowest SKU price, "2" when the prices differ. */
    private static JSONObject tile(JSONObject p) {
        BigDecimal min = null;
        BigDecimal max = null;
        for (Object s : p.getJSONArray("skus")) {
            BigDecimal price = money(((JSONObject) s).getString("salePrice"));
            min = min == null || price.compareTo(min) < 0 ? price : min;
            max = max == null || price.compareTo(max) > 0 ? price : max;
        }
        JSONObject t = new JSONObject(true);
        t.put("productId", p.getString("proNo"));
        t.put("productName", p.getString("name"));
        t.put("productImg", p.getString("img"));
        t.put("finalPrice", text(min));
        t.put("originalPrice", p.getString("listPrice"));
        t.put("productTypeId", min.compareTo(max) == 0 ? "1" : "2");
        t.put("tagName", p.getString("tagName"));
        return t;
    }

    private static JSONArray page(List<JSONObject> list, int pageNum) {
        JSONArray page = new JSONArray();
        for (int i = (pageNum - 1) * PAGE_SIZE; i >= 0 && i < list.size() && i < pageNum * PAGE_SIZE; i++) {
            page.add(tile(list.get(i)));
        }
        return page;
    }

    private static Answer getItemHome() {
        JSONArray categories = new JSONArray();
        for (Object o : seed.getJSONArray("categories")) {
            JSONObject c = (JSONObject) o;
            JSONObject item = new JSONObject(true);
            item.put("categoryId", c.getString("categoryId"));
            item.put("categoryName", c.getString("categoryName"));
            item.put("logo", c.getString("logo"));
            item.put("icon", c.getJSONObject("icon"));
            item.put("productList", page(categoryProducts(c), 1));
            categories.add(item);
        }
        JSONObject result = new JSONObject();
        result.put("categoryList", categories);
        return ok(result);
    }

    private static Answer getItemList(Req req) {
        int pageNum = parseInt(req.s("pageNum"), 1);
        JSONArray page = new JSONArray();
        for (Object o : seed.getJSONArray("categories")) {
            JSONObject c = (JSONObject) o;
            if (c.getString("categoryId").equals(req.s("categoryId"))) {
                page = page(categoryProducts(c), pageNum);
            }
        }
        JSONObject result = new JSONObject();
        result.put("productList", page);
        return ok(result);
    }

    // ------------------------------------------------------------------ products and prices

    private static List<JSONObject> followSkus(JSONObject p) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray groups = p.getJSONArray("follows");
        if (groups != null) {
            for (Object g : groups) {
                for (Object s : ((JSONObject) g).getJSONArray("skus")) {
                    list.add((JSONObject) s);
                }
            }
        }
        return list;
    }

    /** A follow SKU as the product's suite offers it (its suite price), else the SKU itself. */
    private static JSONObject followOf(JSONObject product, String skuNo) {
        for (JSONObject follow : followSkus(product)) {
            if (follow.getString("skuNo").equals(skuNo)) {
                JSONObject f = (JSONObject) follow.clone();
                f.put("proNo", skus.get(skuNo).getString("proNo"));
                return f;
            }
        }
        return skus.get(skuNo);
    }

    private static Answer getProDetail(Req req) {
        JSONObject p = products.get(req.s("proNo"));
        if (p == null) {
            return fail("404", "商品不存在");
        }
        JSONObject d = new JSONObject(true);
        d.put("proNo", p.getString("proNo"));
        d.put("proType", p.getString("proType"));
        d.put("proMainName", p.getString("name"));
        d.put("proSubName", p.getString("subName"));
        d.put("maxPurchaseNum", p.getString("max"));
        d.put("minPurchaseNum", "1");
        d.put("isShelfOn", "1");
        d.put("tvDesc", "http://www.store.example/desc/" + p.getString("proNo") + ".html");
        d.put("tvDescList", p.containsKey("tvDescList") ? p.getJSONArray("tvDescList") : new JSONArray());
        JSONArray skuList = new JSONArray();
        JSONArray skuSeed = p.getJSONArray("skus");
        for (int i = 0; i < skuSeed.size(); i++) {
            JSONObject s = skuSeed.getJSONObject(i);
            JSONObject sku = new JSONObject(true);
            sku.put("skuNo", s.getString("skuNo"));
            sku.put("skuName", s.getString("skuName"));
            sku.put("spuNo", p.getString("proNo"));
            sku.put("salePrice", s.getString("salePrice"));
            sku.put("isSelected", i == 0 ? "1" : "0");
            sku.put("isOptional", soldOut(s) ? "0" : "1");
            sku.put("deliverDesc", "48小时内发货");
            JSONArray images = new JSONArray();
            images.add(p.getString("img") + "?sku=" + s.getString("skuNo"));
            sku.put("imgList", images);
            JSONArray groups = new JSONArray();
            JSONArray follows = p.getJSONArray("follows");
            if (follows != null) {
                for (Object g : follows) {
                    JSONObject group = (JSONObject) g;
                    JSONObject tag = new JSONObject();
                    tag.put("followSkuList", group.getJSONArray("skus"));
                    JSONArray tags = new JSONArray();
                    tags.add(tag);
                    JSONObject out = new JSONObject(true);
                    out.put("groupName", group.getString("groupName"));
                    out.put("groupTypeId", group.getString("groupTypeId"));
                    out.put("followSkuTagList", tags);
                    groups.add(out);
                }
            }
            sku.put("followSkuGroup", groups);
            skuList.add(sku);
        }
        d.put("skuList", skuList);
        return ok(d);
    }

    /** The main SKU and the follow SKUs that a proNo/pid string names, in order. */
    private static List<String> skuTokens(String text) {
        List<String> list = new ArrayList<>();
        for (String t : text.split("[\\^,_]")) {
            if (!t.isEmpty() && skus.containsKey(t)) {
                list.add(t);
            }
        }
        return list;
    }

    private static Answer getHotData(Req req) {
        String proNo = req.s("proNo");
        List<String> tokens = skuTokens(proNo == null ? "" : proNo);
        if (tokens.isEmpty()) {
            return fail("404", "商品不存在");
        }
        JSONObject main = skus.get(tokens.get(0));
        JSONObject p = products.get(main.getString("proNo"));
        JSONObject rushSku = openRushSku(main.getString("skuNo"));
        BigDecimal price = money(rushSku != null ? rushSku.getString("price") : main.getString("salePrice"));
        for (String follow : tokens.subList(1, tokens.size())) {
            JSONObject f = followOf(p, follow);
            price = price.add(money(f.getString("price")).multiply(BigDecimal.valueOf(parseInt(f.getString("quantity"), 1))));
        }
        BigDecimal list = money(p.getString("listPrice"));
        if (list.compareTo(price) < 0) {
            list = price.multiply(new BigDecimal("1.2"));
        }
        JSONObject r = new JSONObject(true);
        r.put("price", text(price));
        r.put("originalPrice", text(list));
        r.put("maxPurchaseNum", p.getString("max"));
        r.put("isShelfOn", "1");
        r.put("productNo", proNo);
        r.put("promotionTypeId", "0");
        r.put("promotionTypeText", "");
        return ok(r);
    }

    /** A seed SKU with "stock": 0 is sold out: listed as not optional, and not added to a cart. */
    private static boolean soldOut(JSONObject sku) {
        return sku.containsKey("stock") && sku.getIntValue("stock") <= 0;
    }

    /** The SKU's entry in a flash sale that is open now and has stock left (its price is the sale's), else null. */
    private static JSONObject openRushSku(String skuNo) {
        long now = System.currentTimeMillis() / 1000;
        for (JSONObject rush : rushes.values()) {
            JSONObject s = rushSku(rush, skuNo);
            if (now >= rush.getLongValue("start") && now < rush.getLongValue("end") && s != null && s.getIntValue("stock") > 0) {
                return s;
            }
        }
        return null;
    }

    /** The SKU's entry in the flash sale's list, else null. */
    private static JSONObject rushSku(JSONObject rush, String skuNo) {
        for (Object o : rush.getJSONArray("skuList")) {
            if (((JSONObject) o).getString("skuNo").equals(skuNo)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static int rushStock(JSONObject rush) {
        int stock = 0;
        for (Object s : rush.getJSONArray("skuList")) {
            stock += ((JSONObject) s).getIntValue("stock");
        }
        return stock;
    }

    private static Answer getRushInfo(Req req) {
        long now = System.currentTimeMillis() / 1000;
        JSONArray list = new JSONArray();
        String rushIds = req.s("rushIds");
        for (String id : (rushIds == null ? "" : rushIds).split(",")) {
            JSONObject rush = rushes.get(id.trim());
            if (rush == null) {
                continue;
            }
            JSONObject p = products.get(rush.getString("proNo"));
            JSONObject r = new JSONObject(true);
            r.put("rushId", rush.getString("rushId"));
            r.put("isSoldOut", rushStock(rush) > 0 ? "0" : "1");
            r.put("rushStartTime", String.valueOf(rush.getLongValue("start")));
            r.put("rushEndTime", String.valueOf(rush.getLongValue("end")));
            r.put("sysCurrTime", String.valueOf(now));
            r.put("amtStartTime", String.valueOf(rush.getLongValue("start")));
            r.put("amtEndTime", String.valueOf(rush.getLongValue("end")));
            r.put("productType", p.getString("proType"));
            r.put("suiteId", p.getString("proNo"));
            JSONArray skuList = new JSONArray();
            for (Object o : rush.getJSONArray("skuList")) {
                JSONObject s = (JSONObject) o;
                JSONObject sku = new JSONObject(true);
                sku.put("skuNo", s.getString("skuNo"));
                sku.put("isSoldOut", s.getIntValue("stock") > 0 ? "0" : "1");
                sku.put("price", s.getString("price"));
                sku.put("stock", String.valueOf(s.getIntValue("stock")));
                sku.put("isAlterPrice", "0");
                skuList.add(sku);
            }
            r.put("skuList", skuList);
            list.add(r);
        }
        JSONObject result = new JSONObject();
        result.put("rushList", list);
        return ok(result);
    }

    // ------------------------------------------------------------------ cart

    private static List<JSONObject> cart(String user) {
        return carts.computeIfAbsent(user, k -> new ArrayList<>());
    }

    private static List<JSONObject> quick(String user) {
        return quickLists.computeIfAbsent(user, k -> new ArrayList<>());
    }

    private static JSONObject followLine(JSONObject sku, int isMain, int buyNum, String price) {
        JSONObject f = new JSONObject(true);
        f.put("skuNo", sku.getString("skuNo"));
        f.put("skuName", sku.getString("skuName"));
        f.put("spuNo", sku.getString("proNo"));
        f.put("buyNum", String.valueOf(buyNum));
        f.put("price", price);
        f.put("isMain", isMain);
        f.put("isVirtual", products.get(sku.getString("proNo")).getString("virtual"));
        f.put("imgSrc", products.get(sku.getString("proNo")).getString("img"));
        f.put("isFree", "0");
        return f;
    }

    /**
     * A cart line from the app's pids: "sku" for one SKU, "proNo_mainSku_follow..." for a suite.
     * A rush price replaces the main SKU's price when given. Null when a SKU is unknown.
     */
    private static JSONObject line(String pid, int count, String rushPrice) {
        boolean suite = pid.contains("_");
        List<String> tokens = skuTokens(pid);
        if (tokens.isEmpty()) {
            return null;
        }
        JSONObject main = skus.get(tokens.get(0));
        JSONObject p = products.get(main.getString("proNo"));
        String mainPrice = rushPrice != null ? rushPrice : main.getString("salePrice");
        BigDecimal unit = money(mainPrice);
        JSONArray follows = new JSONArray();
        if (suite) {
            follows.add(followLine(main, 1, 1, mainPrice));
            for (String no : tokens.subList(1, tokens.size())) {
                JSONObject f = followOf(p, no);
                int quantity = parseInt(f.getString("quantity"), 1);
                follows.add(followLine(f, 0, quantity, f.getString("price")));
                unit = unit.add(money(f.getString("price")).multiply(BigDecimal.valueOf(quantity)));
            }
        }
        JSONObject product = new JSONObject(true);
        product.put("isVirtual", p.getString("virtual"));
        product.put("suiteNo", suite ? p.getString("proNo") : "");
        product.put("buyType", "1");
        product.put("maxPurchaseNum", p.getString("max"));
        product.put("minPurchaseNum", "1");
        product.put("skuNo", main.getString("skuNo"));
        product.put("skuName", main.getString("skuName"));
        product.put("spuNo", p.getString("proNo"));
        // the second-level category: "83" marks an electronic code, which the cart won't settle
        product.put("categoryTwo", p.containsKey("categoryTwo") ? p.getString("categoryTwo") : "");
        product.put("followSkuList", follows);
        JSONObject l = new JSONObject(true);
        l.put("cartItemId", String.valueOf(ids.incrementAndGet()));
        l.put("pid", suite ? pid : main.getString("skuNo"));
        l.put("productName", suite ? p.getString("name") : p.getString("name") + " " + main.getString("skuName"));
        l.put("productType", suite ? "3" : "1");
        l.put("imgSrc", p.getString("img"));
        l.put("purchaseCount", String.valueOf(count));
        l.put("itemStatus", "1");
        l.put("showStatus", 1);
        l.put("finalPrice", text(unit));
        l.put("salePrice", text(unit));
        l.put("discount", "0");
        l.put("promotionId", "");
        l.put("tagName", p.getString("tagName"));
        l.put("currentTime", "");
        l.put("payEndTime", "");
        l.put("product", product);
        return l;
    }

    private static int maxOf(JSONObject line) {
        return parseInt(line.getJSONObject("product").getString("maxPurchaseNum"), 99);
    }

    private static Answer addCart(Req req, boolean quickBuy) {
        String pids = req.s("pids");
        if (isBlank(pids)) {
            return fail("211301", "商品不存在");
        }
        String pid = pids;
        int count = 1;
        int bar = pids.indexOf('|');
        if (bar >= 0) {
            pid = pids.substring(0, bar);
            count = parseInt(pids.substring(bar + 1), 1);
        }
        JSONObject line = line(pid, count, null);
        if (line == null) {
            return fail("211301", "商品不存在");
        }
        if (soldOut(skus.get(line.getJSONObject("product").getString("skuNo")))) {
            return fail("211301", "商品不可售");
        }
        if (count > maxOf(line)) {
            return fail("211302", "超出限购数量");
        }
        if (quickBuy) {
            List<JSONObject> list = quick(req.user());
            list.clear();
            list.add(line);
            return ok(new JSONObject());
        }
        List<JSONObject> cart = cart(req.user());
        for (JSONObject existing : cart) {
            if (existing.getString("pid").equals(line.getString("pid"))
                    && existing.getString("productType").equals(line.getString("productType"))) {
                int total = existing.getIntValue("purchaseCount") + count;
                if (total > maxOf(existing)) {
                    return fail("211302", "超出限购数量");
                }
                existing.put("purchaseCount", String.valueOf(total));
                existing.put("itemStatus", "1");
                return ok(new JSONObject());
            }
        }
        cart.add(line);
        return ok(new JSONObject());
    }

    /** #11: a flash-sale add, answered with the status codes the app reads. */
    private static Answer rush(Req req) {
        String rushId = req.s("rushId");
        String pid = req.s("pid");
        JSONObject rush = rushes.get(rushId);
        // a single product's rush names its SKU: the app sends it with an empty pid
        if (rush != null && isBlank(pid) && "1".equals(products.get(rush.getString("proNo")).getString("proType"))) {
            pid = rush.getJSONArray("skuList").getJSONObject(0).getString("skuNo");
        }
        if (rush == null || isBlank(pid)) {
            return fail("100100101", "活动不存在");
        }
        String user = req.user();
        long now = System.currentTimeMillis() / 1000;
        if (now < rush.getLongValue("start")) {
            return fail("100100105", "活动尚未开始");
        }
        if (now >= rush.getLongValue("end") || rushStock(rush) <= 0) {
            return fail("100100105", "商品已抢光");
        }
        List<String> tokens = skuTokens(pid);
        JSONObject rushSku = tokens.isEmpty() ? null : rushSku(rush, tokens.get(0));
        if (rushSku == null || rushSku.getIntValue("stock") <= 0) {
            return fail("100100105", "商品已抢光");
        }
        for (JSONObject existing : cart(user)) {
            if (rushId.equals(existing.getString("promotionId"))) {
                return fail("100100106", "该商品已在购物车中");
            }
        }
        boolean suite = tokens.size() > 1;
        JSONObject p = products.get(rush.getString("proNo"));
        JSONObject line = line(suite ? p.getString("proNo") + "_" + String.join("_", tokens) : tokens.get(0), 1,
                rushSku.getString("price"));
        long msLeft = (rush.getLongValue("end") - now) * 1000;
        line.put("productType", suite ? "3" : "8");
        line.getJSONObject("product").put("buyType", suite ? "5" : "1");
        line.put("promotionId", rushId);
        line.put("currentTime", String.valueOf(msLeft));
        line.put("payEndTime", String.valueOf(rush.getLongValue("end") * 1000));
        cart(user).add(line);
        rushSku.put("stock", rushSku.getIntValue("stock") - 1);
        return new Answer("1", "抢购成功", new JSONObject());
    }

    /** The cart answer: an array holding the one cart object, empty for an empty cart. */
    private static JSONArray cartAnswer(List<JSONObject> lines) {
        JSONArray array = new JSONArray();
        if (lines.isEmpty()) {
            return array;
        }
        BigDecimal sum = BigDecimal.ZERO;
        int selected = 0;
        for (JSONObject l : lines) {
            if ("1".equals(l.getString("itemStatus"))) {
                selected++;
                if (l.getIntValue("showStatus") == 1) {
                    sum = sum.add(lineTotal(l));
                }
            }
        }
        JSONObject c = new JSONObject(true);
        c.put("sumPrice", text(sum));
        c.put("selectedItemCount", selected);
        c.put("itemCount", lines.size());
        c.put("isAllSelected", selected == lines.size() ? "1" : "0");
        c.put("sellerId", "1");
        c.put("sellerName", "商城自营");
        c.put("cartItemList", new JSONArray(new ArrayList<Object>(lines)));
        c.put("markupProductList", new JSONArray());
        c.put("invoiceList", new JSONArray());
        array.add(c);
        return array;
    }

    static BigDecimal lineTotal(JSONObject line) {
        return money(line.getString("finalPrice")).multiply(new BigDecimal(line.getString("purchaseCount")));
    }

    private static Answer getItemCount(Req req) {
        JSONObject result = new JSONObject();
        result.put("cartItemCount", Integer.valueOf(cart(req.user()).size()));
        return ok(result);
    }

    private static JSONObject findLine(List<JSONObject> cart, String id) {
        for (JSONObject l : cart) {
            if (l.getString("cartItemId").equals(id)) {
                return l;
            }
        }
        return null;
    }

    private static Answer updateCartItem(Req req) {
        List<JSONObject> cart = cart(req.user());
        int quantity = parseInt(req.s("purQuantity"), 1);
        for (String id : String.valueOf(req.s("cartItemIds")).split(",")) {
            JSONObject l = findLine(cart, id.trim());
            if (l == null) {
                continue;
            }
            if (quantity > maxOf(l)) {
                return fail("300", "超出最大购买数量");
            }
            int min = parseInt(l.getJSONObject("product").getString("minPurchaseNum"), 1);
            l.put("purchaseCount", String.valueOf(Math.max(min, quantity)));
        }
        return ok(cartAnswer(cart));
    }

    private static Answer updateItemStatus(Req req) {
        List<JSONObject> cart = cart(req.user());
        String status = "1".equals(req.s("status")) ? "1" : "0";
        if ("1".equals(req.s("selectAll"))) {
            for (JSONObject l : cart) {
                l.put("itemStatus", status);
            }
        } else {
            JSONObject l = findLine(cart, String.valueOf(req.s("cartItemId")));
            if (l != null) {
                l.put("itemStatus", status);
            }
        }
        return ok(cartAnswer(cart));
    }

    private static Answer deleteCartItem(Req req) {
        List<JSONObject> cart = cart(req.user());
        for (String id : String.valueOf(req.s("cartItemIds")).split(",")) {
            JSONObject l = findLine(cart, id.trim());
            if (l != null) {
                cart.remove(l);
            }
        }
        return ok(cartAnswer(cart));
    }

    // ------------------------------------------------------------------ checkout

    private static JSONArray addressesOf(String user) {
        return addresses.computeIfAbsent(user, k -> {
            JSONArray list = new JSONArray();
            for (Object o : seed.getJSONArray("addresses")) {
                JSONObject a = (JSONObject) ((JSONObject) o).clone();
                a.put("isSelected", "1".equals(a.getString("isDefault")) ? "1" : "0");
                list.add(a);
            }
            return list;
        });
    }

    private static JSONArray invoicesOf(String user) {
        return invoices.computeIfAbsent(user, k -> {
            JSONArray list = new JSONArray();
            for (Object o : seed.getJSONArray("invoices")) {
                list.add(((JSONObject) o).clone());
            }
            return list;
        });
    }

    private static Answer getAddressList(Req req) {
        JSONObject result = new JSONObject();
        result.put("addressList", addressesOf(req.user()));
        return ok(result);
    }

    /** Free over the seed's threshold, else the seed's fee; nothing for virtual goods only. */
    static BigDecimal freight(BigDecimal goods, boolean allVirtual) {
        JSONObject f = seed.getJSONObject("freight");
        if (allVirtual || goods.compareTo(money(f.getString("freeOver"))) >= 0) {
            return BigDecimal.ZERO;
        }
        return money(f.getString("fee"));
    }

    private static Answer getFreightMoney(Req req) {
        BigDecimal goods = BigDecimal.ZERO;
        boolean allVirtual = true;
        JSONArray items = req.body.getJSONArray("itemList");
        if (items != null) {
            for (Object o : items) {
                JSONObject item = (JSONObject) o;
                if ("1".equals(item.getString("isVirtual"))) {
                    continue;
                }
                allVirtual = false;
                goods = goods.add(money(item.getString("price"))
                        .multiply(BigDecimal.valueOf(parseInt(item.getString("count"), 1)))
                        .multiply(BigDecimal.valueOf(parseInt(item.getString("countInGroup"), 1))));
            }
        }
        JSONObject method = new JSONObject(true);
        method.put("freightMethodId", "1");
        method.put("freightName", "快递");
        method.put("freightPrice", text(freight(goods, allVirtual)));
        method.put("freightDesc", "满" + seed.getJSONObject("freight").getString("freeOver") + "包邮");
        method.put("isNormal", "1");
        JSONArray list = new JSONArray();
        list.add(method);
        JSONObject result = new JSONObject(true);
        result.put("supportSpeed", "0");
        result.put("freightList", list);
        return ok(result);
    }

    private static Answer getArrivalInfo(Req req) {
        JSONArray undeliver = new JSONArray();
        if (seed.getJSONArray("undeliverableDistricts").contains(req.s("arrivalId"))) {
            for (String no : String.valueOf(req.s("skuNos")).split(",")) {
                if (skus.containsKey(no)) {
                    JSONObject u = new JSONObject(true);
                    u.put("skuNo", no);
                    u.put("skuName", skus.get(no).getString("skuName"));
                    undeliver.add(u);
                }
            }
        }
        JSONObject result = new JSONObject();
        result.put("undeliverList", undeliver);
        return ok(result);
    }

    private static Answer getInvoiceList(Req req) {
        JSONObject result = new JSONObject();
        result.put("invoiceList", invoicesOf(req.user()));
        return ok(result);
    }

    private static boolean isVirtual(JSONObject line) {
        return "1".equals(line.getJSONObject("product").getString("isVirtual"));
    }

    private static Answer generateOrder(Req req) {
        String user = req.user();
        boolean quickBuy = QUICK_PLATFORM.equals(req.s("platformId"));
        List<JSONObject> source = quickBuy ? quick(user) : cart(user);
        List<JSONObject> lines = new ArrayList<>();
        for (JSONObject l : source) {
            if (quickBuy || ("1".equals(l.getString("itemStatus")) && l.getIntValue("showStatus") == 1)) {
                lines.add(l);
            }
        }
        if (lines.isEmpty()) {
            return fail("300", "没有可结算的商品");
        }
        BigDecimal goods = BigDecimal.ZERO;
        BigDecimal deliverable = BigDecimal.ZERO;
        boolean allVirtual = true;
        for (JSONObject l : lines) {
            goods = goods.add(lineTotal(l));
            if (!isVirtual(l)) {
                allVirtual = false;
                deliverable = deliverable.add(lineTotal(l));
            }
        }
        BigDecimal freight = freight(deliverable, allVirtual);
        BigDecimal total = goods.add(freight);
        BigDecimal payAmount;
        try {
            payAmount = money(req.s("payAmount"));
        } catch (RuntimeException e) {
            payAmount = BigDecimal.valueOf(-1);
        }
        if (payAmount.subtract(total).abs().compareTo(new BigDecimal("0.01")) > 0) {
            return fail("300", "金额已变化");
        }
        JSONObject address = null;
        for (Object o : addressesOf(user)) {
            if (((JSONObject) o).getString("addressId").equals(req.s("addressId"))) {
                address = (JSONObject) ((JSONObject) o).clone();
            }
        }
        if (!allVirtual && address == null) {
            return fail("300", "请选择收货地址");
        }
        long now = System.currentTimeMillis();
        JSONObject order = new JSONObject(true);
        String orderId = "9" + String.format("%011d", now % 100000000000L + ids.incrementAndGet());
        order.put("orderId", orderId);
        order.put("user", user);
        order.put("state", "WAIT_PAY");
        order.put("orderTime", now);
        order.put("payDeadline", now + PAY_WINDOW_MS);
        order.put("address", address);
        JSONObject invoice = new JSONObject(true);
        invoice.put("type", req.s("invoiceType"));
        invoice.put("title", req.s("invoiceTitle"));
        order.put("invoice", invoice);
        order.put("lines", new JSONArray(new ArrayList<Object>(lines)));
        order.put("goods", text(goods));
        order.put("freight", text(freight));
        order.put("amount", text(total));
        order.put("isVirtual", allVirtual ? "1" : "0");
        order.put("trackNo", "SF" + orderId);
        order.put("track", new JSONArray());
        order.put("log", new JSONArray());
        addTrack(order, "提交订单");
        orders.put(orderId, order);
        source.removeAll(lines);
        JSONObject result = new JSONObject(true);
        result.put("orderId", orderId);
        result.put("onAmount", text(total));
        return ok(result);
    }

    private static void addTrack(JSONObject order, String name) {
        JSONObject t = new JSONObject(true);
        t.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        t.put("name", name);
        t.put("sort", String.valueOf(order.getJSONArray("track").size() + 1));
        order.getJSONArray("track").add(t);
    }

    /** The order, with an unpaid one past its deadline cancelled. */
    /** The reason code an order was cancelled with (for tests). */
    public static synchronized String cancelReason(String orderId) {
        JSONObject order = orders.get(orderId);
        return order == null ? null : order.getString("cancelReasonCode");
    }

    private static JSONObject order(String orderId) {
        JSONObject order = orderId == null ? null : orders.get(orderId);
        if (order != null && "WAIT_PAY".equals(order.getString("state"))
                && System.currentTimeMillis() >= order.getLongValue("payDeadline")) {
            cancel(order);
        }
        return order;
    }

    private static void cancel(JSONObject order) {
        order.put("state", "CANCELLED");
        addTrack(order, "已取消");
        for (Object o : order.getJSONArray("lines")) {
            JSONObject l = (JSONObject) o;
            JSONObject rush = rushes.get(l.getString("promotionId"));
            if (rush != null) {
                for (Object s : rush.getJSONArray("skuList")) {
                    JSONObject sku = (JSONObject) s;
                    if (sku.getString("skuNo").equals(l.getJSONObject("product").getString("skuNo"))) {
                        sku.put("stock", sku.getIntValue("stock") + l.getIntValue("purchaseCount"));
                    }
                }
            }
        }
    }

    private static Answer doPayment(Req req) throws IOException {
        JSONObject order = order(req.s("orderId"));
        if (order == null) {
            return fail("404", "订单不存在");
        }
        if (!"WAIT_PAY".equals(order.getString("state"))) {
            return fail("300", "订单状态不允许支付");
        }
        TreeMap<String, String> pairs = new TreeMap<>();
        pairs.put("version", "2.0");
        pairs.put("service", "lepay.tv.api.show.cashier");
        pairs.put("merchant_business_id", "1");
        pairs.put("user_id", order.getString("user"));
        pairs.put("notify_url", url() + "/stub/payNotify");
        pairs.put("merchant_no", order.getString("orderId"));
        pairs.put("out_trade_no", order.getString("orderId"));
        pairs.put("price", order.getString("amount"));
        pairs.put("currency", "RMB");
        pairs.put("pay_expire", String.valueOf((order.getLongValue("payDeadline") - System.currentTimeMillis()) / 60000));
        pairs.put("product_id", order.getJSONArray("lines").getJSONObject(0).getString("pid"));
        pairs.put("product_name", order.getJSONArray("lines").getJSONObject(0).getString("productName"));
        pairs.put("product_desc", order.getJSONArray("lines").getJSONObject(0).getString("productName"));
        pairs.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        pairs.put("key_index", "1");
        pairs.put("input_charset", "UTF-8");
        pairs.put("ip", "127.0.0.1");
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> e : pairs.entrySet()) {
            signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        pairs.put("sign", md5(signed + "key=" + SIGN_KEY));
        pairs.put("sign_type", "MD5");
        String[] fields = {"version", "service", "merchant_business_id", "user_id", "notify_url", "merchant_no",
                "out_trade_no", "price", "currency", "pay_expire", "product_id", "product_name", "product_desc",
                "timestamp", "key_index", "input_charset", "ip", "sign", "sign_type"};
        StringBuilder query = new StringBuilder();
        for (String key : fields) {
            query.append(query.length() == 0 ? "" : "&").append(key).append('=').append(pairs.get(key));
        }
        JSONObject result = new JSONObject();
        result.put("payMentResult", query.toString());
        return ok(result);
    }

    // ------------------------------------------------------------------ orders

    private static final Map<String, String[]> STATES = new LinkedHashMap<>();

    static {
        // state -> {id, name, list btnType}
        STATES.put("WAIT_PAY", new String[]{"1", "待支付", "1"});
        STATES.put("PAID", new String[]{"2", "待发货", "4"});
        STATES.put("SHIPPED", new String[]{"3", "已发货", "5"});
        STATES.put("DONE", new String[]{"4", "已完成", "3"});
        STATES.put("CANCELLED", new String[]{"5", "已取消", "2"});
    }

    private static long remainPaySeconds(JSONObject order) {
        if (!"WAIT_PAY".equals(order.getString("state"))) {
            return 0;
        }
        return Math.max(0, (order.getLongValue("payDeadline") - System.currentTimeMillis()) / 1000);
    }

    private static int itemCount(JSONObject order) {
        int count = 0;
        for (Object o : order.getJSONArray("lines")) {
            count += ((JSONObject) o).getIntValue("purchaseCount");
        }
        return count;
    }

    private static Answer getOrderList(Req req) {
        String user = req.user();
        int pageNum = Math.max(1, parseInt(req.s("pageNum"), 1));
        int pageSize = Math.max(1, parseInt(req.s("pageSize"), 20));
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject o : orders.values()) {
            if (user.equals(o.getString("user"))) {
                mine.add(0, order(o.getString("orderId")));
            }
        }
        JSONArray list = new JSONArray();
        for (int i = (pageNum - 1) * pageSize; i < mine.size() && i < pageNum * pageSize; i++) {
            JSONObject o = mine.get(i);
            String[] state = STATES.get(o.getString("state"));
            JSONObject item = new JSONObject(true);
            item.put("orderId", o.getString("orderId"));
            item.put("orderStatusId", state[0]);
            item.put("orderStatusText", state[1]);
            item.put("orderAmount", o.getString("amount"));
            item.put("actualAmount", o.getString("amount"));
            item.put("itemCount", itemCount(o));
            item.put("orderType", "M000000");
            item.put("orderTypeText", "普通订单");
            item.put("btnType", state[2]);
            item.put("isVirtual", o.getString("isVirtual"));
            item.put("orderSource", "1");
            item.put("payEndTime", String.valueOf(o.getLongValue("payDeadline")));
            item.put("sysCurrTime", String.valueOf(System.currentTimeMillis()));
            item.put("remainPaySecond", String.valueOf(remainPaySeconds(o)));
            item.put("orderTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(o.getLongValue("orderTime"))));
            JSONArray lines = o.getJSONArray("lines");
            item.put("imageSrc", lines.getJSONObject(0).getString("imgSrc"));
            JSONArray productList = new JSONArray();
            for (Object l : lines) {
                JSONObject line = (JSONObject) l;
                JSONObject product = line.getJSONObject("product");
                JSONObject p = new JSONObject(true);
                p.put("productId", product.getString("skuNo"));
                p.put("skuNo", product.getString("skuNo"));
                p.put("spuNo", product.getString("spuNo"));
                p.put("suiteNo", product.getString("suiteNo"));
                p.put("productName", line.getString("productName"));
                p.put("price", line.getString("finalPrice"));
                p.put("productNum", line.getString("purchaseCount"));
                p.put("productImgSrc", line.getString("imgSrc"));
                p.put("promotionId", line.getString("promotionId"));
                p.put("selectNo", line.getString("pid"));
                productList.add(p);
            }
            item.put("productList", productList);
            list.add(item);
        }
        JSONObject info = new JSONObject(true);
        info.put("queryStatus", "1");
        info.put("queryMessage", "");
        JSONObject result = new JSONObject(true);
        result.put("orderQueryInfo", info);
        result.put("orderList", list);
        return ok(result);
    }

    private static String latestLog(JSONObject order) {
        JSONArray log = order.getJSONArray("log");
        return log.isEmpty() ? "" : log.getJSONObject(0).getString("description");
    }

    private static Answer getOrderDetail(Req req) {
        JSONObject o = order(req.s("orderId"));
        if (o == null) {
            return fail("404", "订单不存在");
        }
        String state = o.getString("state");
        String[] s = STATES.get(state);
        String modifiable = "WAIT_PAY".equals(state) || "PAID".equals(state) ? "1" : "0";
        JSONObject info = new JSONObject(true);
        info.put("orderId", o.getString("orderId"));
        JSONObject status = new JSONObject(true);
        status.put("id", s[0]);
        status.put("name", s[1]);
        info.put("orderStatus", status);
        info.put("remainPaySec", String.valueOf(remainPaySeconds(o)));
        JSONArray btn = new JSONArray();
        if ("WAIT_PAY".equals(state)) {
            btn.add("pay");
            btn.add("cancel");
        } else if ("SHIPPED".equals(state)) {
            btn.add("confirm");
        }
        info.put("btn", btn);
        info.put("track", latestLog(o));
        JSONObject type = new JSONObject(true);
        type.put("id", "M000000");
        type.put("name", "普通订单");
        info.put("orderType", type);
        info.put("totalProductNum", String.valueOf(itemCount(o)));
        JSONObject fee = new JSONObject(true);
        fee.put("product", o.getString("goods"));
        fee.put("coupon", "0.00");
        fee.put("shipment", o.getString("freight"));
        fee.put("point", "0.00");
        fee.put("es", "0.00");
        fee.put("deposit", "0.00");
        fee.put("deduction", "0.00");
        fee.put("balance", "0.00");
        fee.put("actual", o.getString("amount"));
        fee.put("isSelectDiscount", "0");
        info.put("fee", fee);
        JSONObject address = o.getJSONObject("address");
        JSONObject receiver = new JSONObject(true);
        receiver.put("name", address == null ? "" : address.getString("receiverName"));
        receiver.put("mobile", address == null ? "" : address.getString("mobile"));
        receiver.put("address", address == null ? "" : address.getString("provinceName") + address.getString("cityName")
                + address.getString("districtName") + address.getString("detailAddress"));
        receiver.put("modifyAddress", modifiable);
        info.put("receiver", receiver);
        // the detail names the invoice's type as the user's invoice list does, with the title of a
        // company invoice (type 4) only
        String invoiceType = o.getJSONObject("invoice").getString("type");
        String invoiceName = invoiceType;
        for (Object entry : invoicesOf(o.getString("user"))) {
            if (invoiceType != null && invoiceType.equals(((JSONObject) entry).getString("invoiceType"))) {
                invoiceName = ((JSONObject) entry).getString("invoiceName");
            }
        }
        JSONObject invoice = new JSONObject(true);
        invoice.put("type", invoiceName);
        invoice.put("title", "4".equals(invoiceType) ? o.getJSONObject("invoice").getString("title") : "");
        invoice.put("content", o.getJSONObject("invoice").getString("title"));
        invoice.put("modifyInvoice", modifiable);
        info.put("invoice", invoice);
        JSONObject extra = new JSONObject(true);
        extra.put("payment", "在线支付");
        extra.put("shipment", "快递");
        extra.put("orderWay", "TV");
        extra.put("isVirtual", o.getString("isVirtual"));
        info.put("extra", extra);
        JSONArray productList = new JSONArray();
        for (Object l : o.getJSONArray("lines")) {
            JSONObject line = (JSONObject) l;
            JSONObject product = line.getJSONObject("product");
            JSONObject p = new JSONObject(true);
            p.put("name", line.getString("productName"));
            p.put("pic", line.getString("imgSrc"));
            p.put("price", line.getString("salePrice"));
            p.put("finalPrice", line.getString("finalPrice"));
            p.put("quantity", line.getString("purchaseCount"));
            p.put("spu", product.getString("spuNo"));
            p.put("sku", product.getString("skuNo"));
            p.put("suite", product.getString("suiteNo"));
            p.put("type", line.getString("productType"));
            p.put("tag", line.getString("tagName"));
            productList.add(p);
        }
        JSONObject result = new JSONObject(true);
        result.put("orderInfo", info);
        result.put("productList", productList);
        return ok(result);
    }

    private static Answer getOrderTrack(Req req) {
        JSONObject o = order(req.s("orderId"));
        if (o == null) {
            return fail("404", "订单不存在");
        }
        JSONObject result = new JSONObject();
        result.put("trackList", o.getJSONArray("track"));
        return ok(result);
    }

    private static Answer getOrderLogistics(Req req) {
        JSONObject o = order(req.s("orderId"));
        if (o == null) {
            return fail("404", "订单不存在");
        }
        JSONObject company = seed.getJSONObject("logistics");
        JSONObject base = new JSONObject(true);
        base.put("companyName", company.getString("companyName"));
        base.put("companyTelephone", company.getString("companyTelephone"));
        base.put("logicticsNum", o.getString("trackNo"));
        base.put("companyUrl", company.getString("companyUrl"));
        JSONObject result = new JSONObject(true);
        result.put("logisticsBaseInfo", base);
        result.put("logisticsLogList", o.getJSONArray("log"));
        return ok(result);
    }

    private static Answer getCancelReasons() {
        JSONObject result = new JSONObject();
        result.put("reasonList", seed.getJSONArray("cancelReasons"));
        return ok(result);
    }

    private static Answer cancelOrder(Req req) {
        JSONObject o = order(req.s("orderId"));
        if (o == null) {
            return fail("404", "订单不存在");
        }
        JSONObject result = new JSONObject(true);
        if ("WAIT_PAY".equals(o.getString("state"))) {
            cancel(o);
            o.put("cancelReasonCode", req.s("cancelReasonCode"));
            result.put("code", "1");
            result.put("cancelResult", "取消成功");
        } else {
            result.put("code", "0");
            result.put("cancelResult", "订单不可取消");
        }
        return ok(result);
    }

    private static Answer confirmOrder(Req req) {
        JSONObject o = order(req.s("orderId"));
        if (o == null || !"SHIPPED".equals(o.getString("state"))) {
            return fail("300", "订单不可确认收货");
        }
        advance(o);
        return ok(new JSONObject());
    }

    private static boolean modifiable(JSONObject o) {
        return o != null && ("WAIT_PAY".equals(o.getString("state")) || "PAID".equals(o.getString("state")));
    }

    private static Answer updateOrderAddress(Req req) {
        JSONObject o = order(req.s("orderId"));
        if (!modifiable(o)) {
            return fail("300", "订单不可修改地址");
        }
        JSONObject a = new JSONObject(true);
        a.put("receiverName", req.s("receiver"));
        a.put("mobile", req.s("mobile"));
        a.put("phone", req.s("telephone"));
        a.put("postcode", req.s("zipCode"));
        a.put("provinceId", req.s("provinceId"));
        a.put("cityId", req.s("cityId"));
        a.put("districtId", req.s("districtId"));
        a.put("provinceName", "");
        a.put("cityName", "");
        a.put("districtName", "");
        for (Object chosen : addressesOf(o.getString("user"))) {
            if (((JSONObject) chosen).getString("districtId").equals(req.s("districtId"))) {
                a.put("provinceName", ((JSONObject) chosen).getString("provinceName"));
                a.put("cityName", ((JSONObject) chosen).getString("cityName"));
                a.put("districtName", ((JSONObject) chosen).getString("districtName"));
            }
        }
        a.put("detailAddress", req.s("address"));
        o.put("address", a);
        return new Answer("200", "修改地址成功", new JSONObject());
    }

    private static Answer updateOrderInvoice(Req req) {
        JSONObject o = order(req.s("orderId"));
        if (!modifiable(o)) {
            return fail("300", "订单不可修改发票");
        }
        JSONObject invoice = new JSONObject(true);
        invoice.put("type", req.s("invoiceType"));
        invoice.put("title", req.s("invoiceTitle"));
        o.put("invoice", invoice);
        return new Answer("200", "修改发票成功", new JSONObject());
    }

    /** PAID -> SHIPPED (with logistics lines) -> DONE. */
    private static void advance(JSONObject o) {
        String state = o.getString("state");
        if ("PAID".equals(state)) {
            o.put("state", "SHIPPED");
            addTrack(o, "已发货");
            for (Object step : seed.getJSONObject("logistics").getJSONArray("steps")) {
                JSONObject log = new JSONObject(true);
                log.put("operateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                log.put("operateType", "1");
                log.put("description", step);
                o.getJSONArray("log").add(0, log);
            }
        } else if ("SHIPPED".equals(state)) {
            o.put("state", "DONE");
            addTrack(o, "交易完成");
        }
    }

    private static Answer payNotify(Req req) {
        JSONObject o = order(req.s("out_trade_no"));
        if (o == null) {
            return fail("404", "订单不存在");
        }
        if ("ok".equals(req.s("status")) && "WAIT_PAY".equals(o.getString("state"))) {
            o.put("state", "PAID");
            addTrack(o, "支付成功");
        }
        return ok(o.getString("state"));
    }

    private static Answer advanceOrder(Req req) {
        JSONObject o = order(req.s("orderId"));
        if (o == null) {
            return fail("404", "订单不存在");
        }
        advance(o);
        return ok(o.getString("state"));
    }

    // ------------------------------------------------------------------ QR hand-off

    private static Answer getQRcode(Req req) {
        String uuid = UUID.randomUUID().toString().replace("-", "");
        JSONObject session = new JSONObject(true);
        session.put("user", req.user());
        session.put("type", req.body.getIntValue("type"));
        session.put("id", req.s("id"));
        session.put("done", false);
        session.put("polls", 0);
        qrSessions.put(uuid, session);
        JSONObject result = new JSONObject(true);
        result.put("url", "http://www.store.example/qr?type=" + session.getIntValue("type") + "&uuid=" + uuid);
        result.put("s", "2");
        result.put("em", "5");
        return ok(result);
    }

    private static Answer getQrResult(Req req) {
        String uuid = req.s("uuid");
        JSONObject session = uuid == null ? null : qrSessions.get(uuid);
        if (session == null) {
            return fail("0", "二维码已失效");
        }
        session.put("polls", session.getIntValue("polls") + 1);
        int auto = Integer.getInteger("shop.stub.qrAutoComplete", 0);
        if (!session.getBooleanValue("done") && auto > 0 && session.getIntValue("polls") >= auto) {
            complete(uuid, session, null);
        }
        if (!session.getBooleanValue("done")) {
            return fail("0", "等待扫码");
        }
        return ok(session.getJSONObject("invoice") == null ? new JSONObject() : session.getJSONObject("invoice"));
    }

    private static Answer completeQr(Req req) {
        String uuid = req.query.get("uuid");
        JSONObject session = uuid == null ? null : qrSessions.get(uuid);
        if (session == null) {
            return fail("404", "二维码不存在");
        }
        JSONObject data = req.rawBody.trim().startsWith("{") ? JSON.parseObject(req.rawBody) : null;
        complete(uuid, session, data);
        return ok(uuid);
    }

    /** Type 1 rewrites an address, type 2 adds one (selected), type 3 stores a default invoice title. */
    private static void complete(String uuid, JSONObject session, JSONObject data) {
        String user = session.getString("user");
        JSONObject defaults = seed.getJSONObject("qrDefaults");
        int type = session.getIntValue("type");
        if (type == 3) {
            JSONObject invoice = data != null ? data : (JSONObject) defaults.getJSONObject("invoice").clone();
            session.put("invoice", invoice);
            JSONArray list = invoicesOf(user);
            for (Object o : list) {
                ((JSONObject) o).put("isDefault", "0");
            }
            JSONObject entry = new JSONObject(true);
            entry.put("invoiceType", invoice.getString("type"));
            entry.put("invoiceName", invoice.getString("name"));
            entry.put("invoiceContent", invoice.getString("content"));
            entry.put("isDefault", "1");
            list.add(entry);
        } else {
            JSONObject address = (JSONObject) (data != null ? data : defaults.getJSONObject("address")).clone();
            JSONArray list = addressesOf(user);
            if (type == 1) {
                for (Object o : list) {
                    JSONObject a = (JSONObject) o;
                    if (a.getString("addressId").equals(session.getString("id"))) {
                        for (Map.Entry<String, Object> e : address.entrySet()) {
                            if (!"addressId".equals(e.getKey())) {
                                a.put(e.getKey(), e.getValue());
                            }
                        }
                    }
                }
            } else {
                for (Object o : list) {
                    ((JSONObject) o).put("isSelected", "0");
                }
                address.put("addressId", "A" + ids.incrementAndGet());
                address.put("isDefault", "0");
                address.put("isSelected", "1");
                list.add(address);
            }
        }
        session.put("done", true);
    }

    // ------------------------------------------------------------------ helpers

    static BigDecimal money(String text) {
        return new BigDecimal(text.trim()).setScale(2, RoundingMode.HALF_UP);
    }

    static String text(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
