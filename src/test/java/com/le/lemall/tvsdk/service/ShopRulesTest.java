/*
 * Tests the rules under the shop calls against a local HttpServer. answer starts a fresh loopback
 * server on a free port, points LMFramework_NetManager at it through setServerOverride, and
 * records the path, X-Original-Host, Cookie and body of the last request. home sends a HomeService
 * call and waits for its Outcome through ShopTestSupport.call. The last* fields are written on the
 * server's handler thread and read by the test after the call returns. tearDown stops the server
 * and clears the login user so no test leaks state into the next.
 */
package com.le.lemall.tvsdk.service;

import static com.le.lemall.tvsdk.ShopTestSupport.call;
import static com.le.lemall.tvsdk.service.ShopServicesTest.addCart;
import static com.le.lemall.tvsdk.service.ShopServicesTest.viewCart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.le.lemall.framework.LeMallFramework;
import com.le.lemall.framework.manager.net.LMFramework_NetManager;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.model.GlideUrl;
import com.le.lemall.tvsdk.ShopTestSupport;
import com.le.lemall.tvsdk.utils.CustomUrlGlideUrlLoader;
import com.le.lemall.tvsdk.entity.request.RequestHomeEntity;
import com.le.lemall.tvsdk.entity.response.ShoppingCartEntity;
import com.letv.loginsdk.LoginSdk;
import com.letv.loginsdk.bean.UserBean;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The rules the shop calls rest on: the interceptor's handling of answers, the server setting, the signed-in user, totals. */
@RunWith(RobolectricTestRunner.class)
public class ShopRulesTest {

    /**
     * A minimal answer that the home call accepts: status "200" with an empty advert list.
     */
    private static final String HOME = "{\"status\":\"200\",\"message\":\"\",\"result\":{\"advList\":[]}}";

    private Activity activity;
    private HttpServer server;
    private String lastBody;
    private String lastPath;
    private String lastHost;
    private String lastCookie;

    @Before
    public void setUp() throws Exception {
        activity = ShopTestSupport.setUp();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
        LoginSdk.setLoginUser(null);
    }

    /** A server answering the home route with one HTTP code, body and headers, keeping the request body. */
    private void answer(final int code, final String body, final String... header) throws Exception {
        // Each call replaces the previous server so a test can change the answer partway through;
        // the old one is stopped first to free it.
        if (server != null) {
            server.stop(0);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            lastPath = ex.getRequestURI().toString();
            lastHost = ex.getRequestHeaders().getFirst("X-Original-Host");
            lastCookie = ex.getRequestHeaders().getFirst("Cookie");
            lastBody = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // header holds name/value pairs, so ("Location", url) adds one Location header; the
            // handler reads two entries per step and needs an even count.
            for (int i = 0; i < header.length; i += 2) {
                ex.getResponseHeaders().add(header[i], header[i + 1]);
            }
            byte[] data = body.getBytes(StandardCharsets.UTF_8);
            // HttpServer treats a length of 0 as chunked and -1 as no body, so an empty body is
            // sent as -1.
            ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        });
        server.start();
        // From here every shop request goes to this server until the override is set to null.
        LMFramework_NetManager.setServerOverride("http://127.0.0.1:" + server.getAddress().getPort());
    }

    private ShopTestSupport.Outcome home() throws Exception {
        final RequestHomeEntity request = new RequestHomeEntity();
        request.setAdvPosition("TV_AD2");
        return call(l -> new HomeService().getHomeData(activity, request, l));
    }

    @Test
    public void interceptorWrapsRequestsAndHandsEveryAnswerOn() throws Exception {
        // a status the interceptor marks invalid still reaches the caller with its message
        answer(200, "{\"status\":\"52\",\"message\":\"登录已失效\",\"result\":{}}");
        ShopTestSupport.Outcome expired = home();
        // As the asserts below show, an HTTP error such as 500 gives code 2, while a bad status,
        // an empty body, a missing status or a body that is not JSON all give code 3, with the
        // body's message still passed on.
        assertEquals(3, expired.code);
        assertEquals("登录已失效", expired.message);
        // The request is a form field params= holding JSON: mobileBody carries the request's own
        // fields, mobileHead the device data.
        assertTrue(lastBody.startsWith("params="));
        JSONObject sent = JSON.parseObject(lastBody.substring("params=".length()));
        assertEquals("TV_AD2", sent.getJSONObject("mobileBody").getString("advPosition"));
        assertEquals("Android", sent.getJSONObject("mobileHead").getJSONObject("equipment").getString("devOsType"));

        answer(500, "oops");
        assertEquals(2, home().code);
        answer(200, "");
        assertEquals(3, home().code);
        answer(200, "{\"message\":\"no status\"}");
        assertEquals(3, home().code);
        answer(200, "<html>not json</html>");
        assertEquals(3, home().code);
    }

    @Test
    public void shopCookiesStayWithTheShop() throws Exception {
        HttpServer other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        final String[] otherCookie = new String[1];
        other.createContext("/", ex -> {
            otherCookie[0] = String.valueOf(ex.getRequestHeaders().getFirst("Cookie"));
            byte[] data = HOME.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, data.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        });
        other.start();
        try {
            LeMallFramework.setLeMallCookie("sso_tk", "tk-5");
            // the shop sends the home call on to another host
            answer(302, "", "Location", "http://localhost:" + other.getAddress().getPort() + "/");
            home().value();
            assertTrue(lastCookie, lastCookie.contains("sso_tk=tk-5"));
            assertEquals("null", otherCookie[0]);
            // the shop expires the cookie on sign-out
            answer(200, HOME, "Set-Cookie", "sso_tk=gone; Expires=Thu, 01 Jan 1970 00:00:00 GMT");
            home().value();
            home().value();
            // String.valueOf covers a request that carries no Cookie header at all, leaving
            // lastCookie null.
            assertFalse(String.valueOf(lastCookie), String.valueOf(lastCookie).contains("sso_tk"));
        } finally {
            other.stop(0);
        }
    }

    @Test
    public void shopAndImageHostsGoToTheServerOfTheSetting() throws Exception {
        answer(200, HOME);
        home().value();
        assertEquals("/tv/api/query/getAdv.json", lastPath);
        // The request arrives at the override server by path alone, while X-Original-Host keeps
        // the host name the app had aimed at.
        assertEquals("home.shop.example", lastHost);

        // Image loads through the custom Glide loader follow the same override, keeping only the
        // path and query.
        new CustomUrlGlideUrlLoader().getResourceFetcher(new GlideUrl("http://img3.example/img/ad/a.png?v=1"), 0, 0)
                .loadData(Priority.NORMAL).close();
        assertEquals("/img/ad/a.png?v=1", lastPath);

        LMFramework_NetManager.setServerOverride(null);
        // With the override cleared, the image URL is returned unchanged.
        assertEquals("http://img3.cdn.example/a.png", LMFramework_NetManager.rewriteImageUrl("http://img3.cdn.example/a.png"));
    }

    @Test
    public void signedInUserHasACartOfItsOwn() throws Exception {
        final ShoppingCartService service = new ShoppingCartService(activity);
        UserBean user = new UserBean();
        user.sso_tk = "tk-77";
        user.bean = new UserBean.InfoBean();
        user.bean.uid = "77";
        // The cart is kept per signed-in user: the product added as user 77 gives a count of 1,
        // and after sign-out the same service sees 0.
        LoginSdk.setLoginUser(user);
        call(l -> service.addCart(activity, addCart("P1004A"), l)).value();
        assertEquals(1, ((ShoppingCartEntity) call(l -> service.viewCart(viewCart(), l)).value()).getItemCount());
        LoginSdk.setLoginUser(null);
        assertEquals(0, ((ShoppingCartEntity) call(l -> service.viewCart(viewCart(), l)).value()).getItemCount());
    }

}
