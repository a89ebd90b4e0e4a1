package com.le.lemall.tvsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.le.lemall.tv.TvHost;
import com.le.lemall.tvsdk.ShopTestSupport;
import com.le.lemall.tvsdk.entity.request.RequestAddCart;
import com.le.lemall.tvsdk.service.ShoppingCartService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.shop.ShopStub;

/** The cart screen driven with keys against the stand-in shop: counts, delete, the MENU context menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-hdpi", shadows = TvHost.NoTouchResources.class)
public class CartScreenTest {

    private TvHost host;

    @BeforeClass
    public static void standIns() throws Exception {
        TvHost.startStandIns();
    }

    /** A cart of two lines (399.00 x2 and 29.00), opened; the settle button has the focus. */
    @Before
    public void openCart() throws Exception {
        host = openCart("P1002A|2", "P1008A");
    }

    /**
     * Lines are added before launch, so the screen's first load already has them. Each argument is
     * a SKU id with an optional "|count".
     */
    static TvHost openCart(String... pids) throws Exception {
        ShopStub.reset();
        TvHost host = new TvHost();
        for (String pid : pids) {
            add(pid);
        }
        host.launch(ShoppingCartActivity.class);
        return host;
    }

    /** Puts a line in the cart through the app's own service, as the product screen does. */
    static void add(String pids) throws Exception {
        // The service needs an Activity, so a new plain one is set up for each add.
        final Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        final RequestAddCart request = new RequestAddCart();
        request.setPids(pids);
        request.setPurType("1");
        request.setCpsid("cps1");
        request.setRs("9");
        ShopTestSupport.call(l -> new ShoppingCartService(from).addCart(from, request, l)).value();
    }

    @Test
    public void addKeyRaisesTheCount() {
        // into the first row's check box, then image, minus, plus
        host.press("LEFT", "RIGHT", "RIGHT", "RIGHT", "ENTER");
        assertTrue(host.texts().toString(), host.texts().contains("1197.00"));
        assertTrue(host.texts().contains("3"));
        // the focus stays on + for the next press
        host.press("ENTER");
        // One more press: 399.00 x 4 = 1596.00.
        assertTrue(host.texts().toString(), host.texts().contains("1596.00"));
        assertEquals(com.le.lemall.tvsdk.R.id.shoppingcart_listview_item_add, host.focus().getId());
    }

    @Test
    public void menuDeletesTheCurrentLine() {
        host.press("LEFT", "MENU");
        assertEquals("删除当前", host.texts().get(0));
        // each row is as tall as the highlight bar that marks it
        android.widget.ListView rows = host.focus().findViewById(com.le.lemall.tvsdk.R.id.letv_functional_menu_list);
        // The menu row's height must equal the dimension used for the highlight bar.
        assertEquals(host.focus().getResources().getDimensionPixelSize(com.le.lemall.tvsdk.R.dimen.letv_functional_menu_item_height),
                rows.getChildAt(0).getHeight());
        host.press("ENTER");
        assertTrue(host.texts().contains("确定要删除所选商品吗？"));
        // The second ENTER confirms the delete.
        host.press("ENTER");
        assertFalse(host.texts().contains("无线音箱 标准版"));
        assertTrue(host.texts().contains("HDMI线 2米 标准版"));
    }

    @Test
    public void menuUnselectsAllAndNothingSettles() {
        // The third entry below the first unselects every line. It also closes the menu.
        host.press("MENU", "DOWN", "DOWN", "DOWN", "ENTER");
        assertFalse(host.texts().contains("删除当前"));
        // The selected count drops to 0.
        assertTrue(host.texts().toString(), host.texts().contains("0"));
        // Settling with nothing selected stays on the cart and toasts instead.
        host.press("ENTER");
        assertEquals(ShoppingCartActivity.class, host.resumed().getClass());
        assertEquals("请选择要结算的商品", ShadowToast.getTextOfLatestToast());
    }
}
