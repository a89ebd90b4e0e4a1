/*
 * Stand-in for the pay server that the pay SDK (com.letv.lepaysdk) talks to: the CN cashier's
 * trade, order status, fast pay, scan-to-pay, instalment (huabei) and phone-bill (huafei) requests,
 * and the HK/US cashiers. The trade is built from the shop's own query (price, out_trade_no,
 * merchant_business_id, ...); what the server offers every trade (pay modes, instalment plans,
 * overseas cards) comes from the data file pay.json beside it. Billing is not rebuilt: every order
 * stays unpaid, and only a test's own call POST /stub/paid?lepay_order_no=... marks one paid; the
 * merchant then hears of it at the trade's notify_url (out_trade_no, status=ok), as from a pay server.
 * POST /stub/reset forgets all trades, GET /stub/log lists the requests the SDK made.
 * It listens on 127.0.0.1 only, at the port -Dpay.stub.port (0 or unset: a free one); the SDK is
 * pointed at it with -Dpay.server=<getUrl()>.
 */
package stubs.pay;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

public final class PayServer {
    private static PayServer running;

    private final HttpServer server;
    private final JSONObject offer;
    private final Random random = new Random();
    /** Trades by lepay_order_no, and the same trades by merchant_business_id + out_trade_no. */
    private final Map<String, Trade> trades = new HashMap<String, Trade>();
    private final Map<String, Trade> shopOrders = new HashMap<String, Trade>();
    /** Phone-bill payments (lepay_payment_no) and their trades. */
    private final Map<String, Trade> payments = new HashMap<String, Trade>();
    private final JSONArray log = new JSONArray();
    private int sequence;

    /** One order of the shop as the pay server knows it. */
    private static final class Trade {
        final Map<String, String> query;
        final String lepayOrderNo;
        final String sign;
        final String querySign;
        boolean paid;

        Trade(Map<String, String> query, String lepayOrderNo, String sign, String querySign) {
            this.query = query;
            this.lepayOrderNo = lepayOrderNo;
            this.sign = sign;
            this.querySign = querySign;
        }
    }

    private PayServer(int port) throws IOException {
        InputStream in = PayServer.class.getResourceAsStream("pay.json");
        try {
            offer = JSON.parseObject(new String(readAll(in), "UTF-8"), Feature.OrderedField);
        } finally {
            in.close();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
    }

    /** Starts the server (once) at the port -Dpay.stub.port, 0 or unset meaning a free one; gives its URL. */
    public static synchronized String start() throws IOException {
        if (running == null) {
            running = new PayServer(Integer.parseInt(System.getProperty("pay.stub.port", "0")));
        }
        return getUrl();
    }

    /** The value for -Dpay.server: http://127.0.0.1:port, or null when it is not running. */
    public static synchronized String getUrl() {
        if (running == null) {
            return null;
        }
        InetSocketAddress address = running.server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        Map<String, String> body = parseQuery(new String(readAll(exchange.getRequestBody()), "UTF-8"));
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        Object reply;
        synchronized (this) {
            if (!path.startsWith("/stub/")) {
                JSONObject entry = new JSONObject(true);
                entry.put("method", exchange.getRequestMethod());
                entry.put("path", decode(path));
                entry.put("query", query);
                entry.put("body", body);
                log.add(entry);
            }
            if (path.startsWith("/img/")) {
                sendImage(exchange, path.substring("/img/".length()));
                return;
            }
            reply = answer(exchange.getRequestMethod(), path, query, body, base);
        }
        byte[] bytes = (reply == null ? "{\"code\":1,\"msg\":\"not found\"}" : JSON.toJSONString(reply))
                .getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private Object answer(String method, String path, Map<String, String> query, Map<String, String> body, String base) {
        if (path.equals("/tv/showcashier")) {
            Trade trade = trade(query);
            return trade == null ? refusal("订单缺少商户号、商户订单号或价格")
                    : reply(0, "", cnTrade(trade, base));
        } else if (path.equals("/tv/queryorder")) {
            Trade trade = trades.get(query.get("lepay_order_no"));
            if (trade == null || !trade.query.get("merchant_business_id").equals(query.get("merchant_business_id"))) {
                return status(false, "订单不存在");
            }
            return trade.querySign.equals(query.get("querySign")) ? status(trade.paid, trade.paid ? "已支付" : "未支付")
                    : status(false, "查询签名错误");
        } else if (path.equals("/tv/fastpay")) {
            Trade trade = trades.get(body.get("order_no"));
            // The fast pay is only asked for here; whether the order got paid is the poll's answer.
            return refusal(trade == null ? "订单不存在" : trade.paid ? "已支付" : "未支付");
        } else if (path.equals("/tv/phoneinfo")) {
            String phone = query.get("phone");
            if (!isPhone(phone)) {
                return refusal("手机号无效");
            }
            JSONObject data = new JSONObject(true);
            data.put("type", smsPhone(phone) ? 2 : 1);
            data.put("channelid", 368);
            return reply(0, "", data);
        } else if (path.equals("/tv/qrcode")) {
            Trade trade = order(query);
            String channel = query.get("channel_id");
            if (trade == null || !("1".equals(channel) || "2".equals(channel))) {
                return refusal("订单或支付渠道不存在");
            }
            return reply(0, "", img(scanUrl(base, trade, channel, null)));
        } else if (path.equals("/tv/huabei")) {
            return huabei(query, base);
        } else if (path.equals("/tv/huafei/qrcode")) {
            Trade trade = order(query);
            if (trade == null || !isPhone(query.get("phone"))) {
                return refusal("订单不存在或手机号无效");
            }
            JSONObject reply = reply(0, "", img(scanUrl(base, trade, "368", query.get("phone"))));
            reply.put("refreshTimer", offer.getString("refreshTimer"));
            reply.put("pollingTimer", offer.getString("pollingTimer"));
            return reply;
        } else if (path.equals("/tv/huafei/smscode")) {
            Trade trade = order(body);
            if (trade == null || !isPhone(body.get("phone"))) {
                return refusal("订单不存在或手机号无效");
            }
            String paymentNo = "P" + (++sequence);
            payments.put(paymentNo, trade);
            JSONObject data = new JSONObject(true);
            data.put("lepay_payment_no", paymentNo);
            return reply(0, "", data);
        } else if (path.equals("/tv/huafei/verify")) {
            Trade trade = payments.get(body.get("lepay_payment_no"));
            return refusal(trade == null || trade != order(body) ? "支付不存在" : "未支付");
        } else if (path.startsWith("/hk/tv/showcashier/") || path.startsWith("/us/tv/showcashier/")) {
            Trade trade = trade(parseQuery(path.substring("/hk/tv/showcashier/".length())));
            if (trade == null) {
                return refusal("订单缺少商户号、商户订单号或价格");
            }
            JSONObject cashier = overseasCashier(trade, base);
            if (path.startsWith("/us/")) {
                cashier.put("isSubscribe", false);
                return reply(0, "", cashier);
            }
            return reply(0, "", cashier.toJSONString());
        } else if (path.startsWith("/pay/queryOverseaOrder/")) {
            Trade trade = trades.get(decode(path.substring("/pay/queryOverseaOrder/".length())));
            return trade != null && trade.paid ? reply(0, "已支付", null) : refusal(trade == null ? "订单不存在" : "未支付");
        } else if (path.startsWith("/overseas/")) {
            // A card or PayPal payment is only asked for here: it never goes through.
            JSONObject data = new JSONObject(true);
            data.put("trade_result", "FAIL");
            String[] parts = path.split("/");
            data.put("postUrl", base + "/overseas/result?trade_result=FAIL&lepay_order_no="
                    + (parts.length > 3 ? parts[3] : ""));
            return reply(0, "", data);
        } else if (path.equals("/stub/paid") && method.equals("POST")) {
            Trade trade = trades.get(query.get("lepay_order_no"));
            if (trade == null) {
                return refusal("订单不存在");
            }
            trade.paid = true;
            return tellMerchant(trade) ? reply(0, "已支付", null) : refusal("已支付，商户未收到通知");
        } else if (path.equals("/stub/reset") && method.equals("POST")) {
            trades.clear();
            shopOrders.clear();
            payments.clear();
            log.clear();
            sequence = 0;
            return reply(0, "", null);
        } else if (path.equals("/stub/log")) {
            return log;
        }
        return null;
    }

    /** Tells the merchant at the trade's notify_url (when it has one) that the trade is paid; false when it refuses. */
    private static boolean tellMerchant(Trade trade) {
        String notifyUrl = trade.query.get("notify_url");
        if (isEmpty(notifyUrl)) {
            return true;
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(notifyUrl + (notifyUrl.contains("?") ? "&" : "?")
                    + "out_trade_no=" + URLEncoder.encode(trade.query.get("out_trade_no"), "UTF-8") + "&status=ok")
                    .openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.getOutputStream().close();
            return c.getResponseCode() == 200;
        } catch (IOException e) {
            return false;
        }
    }

    /** The trade of a shop query, made on its first showing; null when the query lacks what makes an order. */
    private Trade trade(Map<String, String> query) {
        String bizId = query.get("merchant_business_id");
        String outTradeNo = query.get("out_trade_no");
        if (isEmpty(bizId) || isEmpty(outTradeNo) || amount(query.get("price")) == null) {
            return null;
        }
        Trade trade = shopOrders.get(bizId + "/" + outTradeNo);
        if (trade == null) {
            trade = new Trade(query, "LP" + (++sequence), Long.toHexString(random.nextLong()),
                    Long.toHexString(random.nextLong()));
            shopOrders.put(bizId + "/" + outTradeNo, trade);
            trades.put(trade.lepayOrderNo, trade);
        }
        return trade;
    }

    /** The trade a request names by lepay_order_no and merchant_business_id, or null. */
    private Trade order(Map<String, String> params) {
        Trade trade = trades.get(params.get("lepay_order_no"));
        return trade != null && trade.query.get("merchant_business_id").equals(params.get("merchant_business_id"))
                ? trade : null;
    }

    private JSONObject cnTrade(Trade trade, String base) {
        String price = trade.query.get("price");
        JSONObject data = new JSONObject(true);
        data.put("price", price);
        data.put("lepay_order_no", trade.lepayOrderNo);
        data.put("merchant_business_id", trade.query.get("merchant_business_id"));
        data.put("sign", trade.sign);
        data.put("querySign", trade.querySign);
        data.put("currency_symbol", offer.getString("currency_symbol"));
        data.put("company_order_no", trade.query.get("out_trade_no"));
        data.put("top_left_icon", "");
        data.put("userid", value(trade.query.get("user_id")));
        data.put("validate_phone", "");
        JSONArray paylist = new JSONArray();
        for (Object item : offer.getJSONArray("paylist")) {
            JSONObject mode = new JSONObject(true);
            mode.putAll((JSONObject) item);
            String icon = mode.getString("icon");
            mode.put("iconUrl", isEmpty(icon) ? "" : base + "/img/" + icon);
            mode.put("logoUrl", "");
            mode.put("qrUrl", "");
            mode.put("price", price);
            mode.put("orderNo", trade.lepayOrderNo);
            mode.put("subModes", new JSONArray());
            paylist.add(mode);
        }
        data.put("paylist", paylist);
        JSONArray hb = new JSONArray();
        for (Object plan : offer.getJSONArray("hb")) {
            hb.add(instalments(amount(price), (JSONObject) plan));
        }
        data.put("hb", hb);
        data.put("skin", new JSONObject());
        data.put("refreshTimer", offer.getString("refreshTimer"));
        data.put("pollingTimer", offer.getString("pollingTimer"));
        return data;
    }

    /** An instalment plan for a price: the buyer pays the fee but for the seller's part, spread over num months. */
    private static JSONObject instalments(BigDecimal price, JSONObject plan) {
        BigDecimal num = new BigDecimal(plan.getString("num"));
        BigDecimal rate = new BigDecimal(plan.getString("rate"));
        BigDecimal sellerPercent = new BigDecimal(plan.getString("seller_percent"));
        BigDecimal hundred = new BigDecimal(100);
        BigDecimal buyerFee = price.multiply(rate).multiply(hundred.subtract(sellerPercent))
                .divide(hundred.multiply(hundred), 2, RoundingMode.HALF_UP);
        BigDecimal sum = price.add(buyerFee);
        JSONObject account = new JSONObject(true);
        account.put("account", sum.divide(num, 2, RoundingMode.HALF_UP).toPlainString());
        account.put("num", plan.getString("num"));
        account.put("rate", plan.getString("rate"));
        account.put("rateAccount", buyerFee.divide(num, 2, RoundingMode.HALF_UP).toPlainString());
        account.put("seller_percent", plan.getString("seller_percent"));
        account.put("seller_rate", rate.multiply(sellerPercent).divide(hundred, 4, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString());
        account.put("sum", sum.toPlainString());
        return account;
    }

    private Object huabei(Map<String, String> query, String base) {
        Trade trade = order(query);
        if (trade == null || !trade.lepayOrderNo.equals(query.get("order_no"))) {
            return refusal("订单不存在");
        }
        for (Object item : offer.getJSONArray("hb")) {
            JSONObject plan = (JSONObject) item;
            if (plan.getString("num").equals(query.get("num"))
                    && plan.getString("seller_percent").equals(query.get("seller_percent"))) {
                JSONObject data = new JSONObject(true);
                data.put("status", 1);
                data.put("img", scanUrl(base, trade, "12", null) + "&num=" + plan.getString("num"));
                data.put("lePayOrderNo", trade.lepayOrderNo);
                data.put("merchant_business_id", trade.query.get("merchant_business_id"));
                data.put("querySign", trade.querySign);
                data.put("paymentId", "HB" + trade.lepayOrderNo + "-" + plan.getString("num"));
                data.put("refreshTimer", offer.getString("refreshTimer"));
                data.put("pollingTimer", offer.getString("pollingTimer"));
                data.put("errorcode", 0);
                return reply(0, "", data);
            }
        }
        return refusal("分期方案不存在");
    }

    /** The HK/US cashier: the order from the shop query, the offered channels with urls back to this server. */
    private JSONObject overseasCashier(Trade trade, String base) {
        JSONObject overseas = offer.getJSONObject("overseas");
        JSONObject product = new JSONObject(true);
        product.put("id", value(trade.query.get("product_id")));
        product.put("name", value(trade.query.get("product_name")));
        product.put("desc", value(trade.query.get("product_desc")));
        product.put("price", trade.query.get("price"));
        product.put("quantity", "1");
        product.put("img1X1", "");
        JSONArray products = new JSONArray();
        products.add(product);
        JSONObject order = new JSONObject(true);
        order.put("price", trade.query.get("price"));
        order.put("currency", isEmpty(trade.query.get("currency")) ? overseas.getString("currency") : trade.query.get("currency"));
        order.put("token", trade.lepayOrderNo);
        order.put("username", value(trade.query.get("user_name")));
        order.put("language", value(trade.query.get("language")));
        order.put("merchantOrderNo", trade.query.get("out_trade_no"));
        order.put("lepayOrderNo", trade.lepayOrderNo);
        order.put("product", products);
        JSONArray channels = new JSONArray();
        for (Object item : overseas.getJSONArray("channels")) {
            JSONObject channel = new JSONObject(true);
            channel.putAll((JSONObject) item);
            String url = base + "/overseas/" + channel.getString("payType") + "/" + trade.lepayOrderNo;
            channel.put("url", url);
            channel.put("smsurl", url + "/sms");
            channel.put("smsurl2", url + "/sms2");
            channel.put("postUrl", url + "/post");
            if (channel.containsKey("appSmallImg")) {
                JSONArray icons = new JSONArray();
                for (Object icon : channel.getJSONArray("appSmallImg")) {
                    icons.add(base + "/img/" + icon);
                }
                channel.put("appSmallImg", icons);
            }
            channels.add(channel);
        }
        JSONObject cashier = new JSONObject(true);
        cashier.put("orderInfo", order);
        cashier.put("channels", channels);
        cashier.put("userInfo", overseas.getJSONObject("userInfo"));
        return cashier;
    }

    /** What a scan-to-pay QR code holds: where a phone would pay the order. */
    private static String scanUrl(String base, Trade trade, String channel, String phone) {
        return base + "/scan?channel_id=" + channel + "&lepay_order_no=" + trade.lepayOrderNo
                + (phone == null ? "" : "&phone=" + phone);
    }

    private static JSONObject img(String text) {
        JSONObject data = new JSONObject(true);
        data.put("img", text);
        return data;
    }

    private boolean smsPhone(String phone) {
        for (Object prefix : offer.getJSONArray("smsPhonePrefixes")) {
            if (phone.startsWith((String) prefix)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    private static JSONObject reply(int code, String msg, Object data) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", code);
        reply.put("msg", msg);
        if (data != null) {
            reply.put("data", data);
        }
        return reply;
    }

    private static JSONObject refusal(String msg) {
        return reply(1, msg, null);
    }

    /** An order status: code 0 only when paid; errorcode stays 0. */
    private static JSONObject status(boolean paid, String msg) {
        JSONObject reply = reply(paid ? 0 : 1, msg, null);
        reply.put("errorcode", 0);
        return reply;
    }

    /** A small one-colour PNG, its colour from the name, for the pictures the pay modes name. */
    private static void sendImage(HttpExchange exchange, String name) throws IOException {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        Color color = new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.8f));
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        OutputStream out = exchange.getResponseBody();
        png.writeTo(out);
        out.close();
    }

    private static BigDecimal amount(String price) {
        try {
            BigDecimal amount = new BigDecimal(price);
            return amount.signum() > 0 ? amount : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    private static String value(String value) {
        return value == null ? "" : value;
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (query == null) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        return params;
    }

    /** Decodes a query value; the shop sends some values raw, so a stray % is kept as it is. */
    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (IllegalArgumentException e) {
            return value;
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the server alone, at -Dpay.stub.port (default: a free port). */
    public static void main(String[] args) throws IOException {
        String url = start();
        System.out.println("Pay server at " + url + " (-Dpay.server=" + url + ")");
    }
}
