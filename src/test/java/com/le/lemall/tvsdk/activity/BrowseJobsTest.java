/*
 * Walks the shop screens with remote keys against the ShopStub server: a category grid, a product
 * page and its buy dialog, adding to the cart, buying now, and changing the configuration. Before
 * each test the server is reset, user 77 is signed in and a new TvHost is created. Results the
 * server keeps are read back by posting straight to its cart endpoint through standInCart.
 * BuyDialogRulesTest reuses both signInUser77 and standInCart.
 */
package com.le.lemall.tvsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.le.lemall.tv.TvHost;
import com.le.lemall.tv.activity.CategoryActivity;
import com.letv.loginsdk.LoginSdk;
import com.letv.loginsdk.bean.UserBean;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubs.shop.ShopStub;

/** Browsing jobs driven with the remote's keys: a category, a product, its buy dialog and the configuration menus. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-hdpi", shadows = TvHost.NoTouchResources.class)
public class BrowseJobsTest {

    /**
     * A new host for each test, created in signedIn.
     */
    private TvHost host;

    @BeforeClass
    public static void standIns() throws Exception {
        TvHost.startStandIns();
    }

    @Before
    public void signedIn() throws Exception {
        signInUser77();
        host = new TvHost();
    }

    /** A clean shop stand-in and a signed-in user (uid 77), as the buy dialog needs. */
    static void signInUser77() throws Exception {
        // Clears carts left by earlier tests, so each test's contains checks see only its own
        // lines.
        ShopStub.reset();
        UserBean user = new UserBean();
        user.sso_tk = "tk77";
        user.bean = new UserBean.InfoBean();
        user.bean.uid = "77";
        LoginSdk.setLoginUser(user);
    }

    private void openProduct(String productId) {
        host.launch(ProductDetailsActivity.class, new Intent().putExtra("productId", productId));
        // The hint text appears once the product has loaded; pressing keys before that would hit
        // an empty page.
        assertTrue(host.waitFor(() -> host.texts().contains("按确认键购买，按下键查看详情"), 5000));
    }

    /** The signed-in user's cart in the stand-in (the app sends the uid with a leading 2). */
    static String standInCart() throws Exception {
        // Posts to the same cart query the app uses; the userid header names whose cart is
        // returned.
        HttpURLConnection c = (HttpURLConnection) new URL(ShopStub.url() + "/tv/api/query/viewCart.json").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("userid", "277");
        try (OutputStream out = c.getOutputStream()) {
            // The body is a params field holding JSON with an empty mobileHead and mobileBody.
            out.write("params={\"mobileHead\":{},\"mobileBody\":{}}".getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            // getInputStream throws IOException on an HTTP error status, so a failing query fails
            // the test.
            in.transferTo(body);
        }
        // Decoded as UTF-8 so the Chinese names and the SKU ids match in the checks.
        return body.toString("UTF-8");
    }

    @Test
    public void browseCategory() throws Exception {
        host.launch(CategoryActivity.class);
        // The price with its suffix shows once the grid's items have loaded.
        assertTrue(host.waitFor(() -> host.texts().contains("2999.00起"), 5000));
        assertTrue(host.texts().containsAll(java.util.Arrays.asList("全部商品", "影音", "配件", "399.00")));
        // DOWN in the grid onto the fourth row, not laid out yet: it comes in and keeps the focus
        host.press("RIGHT");
        // Three passes, for rows 2, 3 and 4, each one DOWN after the pause.
        for (int row = 2; row <= 4; row++) {
            Thread.sleep(450); // the grid drops a DOWN within 400 ms (wall clock) of the last
            host.press("DOWN");
        }
        TextView price = host.focus().findViewById(com.le.lemall.tvsdk.R.id.category_right_item_tv_price);
        assertTrue("focus left the grid", price != null && "39.00起".contentEquals(price.getText())); // 智能灯泡
        // LEFT back to the category list and DOWN to the next category; the grid has switched when
        // 2899.00 shows and 49.00起 is gone.
        host.press("LEFT", "DOWN");
        assertTrue(host.waitFor(() -> host.texts().contains("2899.00") && !host.texts().contains("49.00起"), 3000));
        host.press("RIGHT", "RIGHT", "ENTER");
        assertTrue(host.waitFor(() -> host.resumed() instanceof ProductDetailsActivity, 5000));
        // The focused item's product id arrives as the intent extra.
        assertEquals("P1002", host.resumed().getIntent().getStringExtra("productId"));
    }

    @Test
    public void openProduct() {
        openProduct("P1001");
        assertTrue(host.texts().contains("2999.00"));
        host.press("ENTER");
        assertTrue(host.texts().containsAll(java.util.Arrays.asList(
                "超清电视 55英寸", "2999.00", "3748.75", "标准版", "1", "立即购买", "加入购物车", "修改配置")));
        // the dialog at its layout's size: the last button whole on screen
        View last = host.focus().getRootView().findViewById(com.le.lemall.tvsdk.R.id.btn_editconfig);
        Rect shown = new Rect();
        // getGlobalVisibleRect returns false when the view is fully clipped; a visible width equal
        // to the view's width means no part is cut off sideways.
        assertTrue(last.getGlobalVisibleRect(shown) && shown.width() == last.getWidth());
    }

    @Test
    public void addToCart() throws Exception {
        openProduct("P1002");
        // ENTER opens the dialog, DOWN reaches the button row, RIGHT moves to the add-to-cart
        // button and ENTER presses it.
        host.press("ENTER", "DOWN", "RIGHT", "ENTER");
        assertTrue(host.waitFor(() -> host.texts().contains("商品已加入购物车"), 5000));
        assertTrue(standInCart().contains("P1002A"));
        // ENTER on the success prompt opens the cart, whose line shows 399.00.
        host.press("ENTER");
        assertTrue(host.waitFor(() -> host.resumed() instanceof ShoppingCartActivity
                && host.texts().contains("399.00"), 5000));
    }

    @Test
    public void buyNow() {
        openProduct("P1001");
        // The first button in the row is buy now; it opens the order statement for the product and
        // its SKU.
        host.press("ENTER", "DOWN", "ENTER");
        assertTrue(host.waitFor(() -> host.resumed() instanceof StatementActivity
                && host.texts().contains("超清电视 55英寸 标准版"), 5000));
        assertTrue(host.texts().contains("2999.00"));
    }

    @Test
    public void chooseSkuInSelectionMenus() throws Exception {
        openProduct("P1001");
        // Two RIGHTs move past buy now and add-to-cart to the change-configuration button.
        host.press("ENTER", "DOWN", "RIGHT", "RIGHT", "ENTER");
        assertTrue(host.waitFor(() -> host.resumed() instanceof SelectionActivity
                && host.texts().contains("高配版"), 5000));
        // The first two texts are the option's label and its current value.
        assertEquals(java.util.Arrays.asList("配置", "标准版"), host.texts().subList(0, 2));
        // RIGHT into the options, DOWN to the next one, ENTER to pick it.
        host.press("RIGHT", "DOWN", "ENTER");
        assertEquals(java.util.Arrays.asList("配置", "高配版"), host.texts().subList(0, 2));
        host.press("RIGHT", "ENTER");
        assertTrue(host.waitFor(() -> host.resumed() instanceof ShoppingCartActivity
                && host.texts().contains("超清电视 55英寸 高配版"), 5000));
        // The cart now holds the second SKU, P1001B.
        assertTrue(standInCart().contains("P1001B"));
    }
}
