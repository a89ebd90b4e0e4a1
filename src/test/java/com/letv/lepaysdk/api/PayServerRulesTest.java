/*
 * Checks two rules without a server: selectHost prefers the pay.server property over each
 * country's own host, and CashierLoader.parse turns an answer string into a Message. The property
 * is cleared after each test so it does not leak into other tests.
 */
package com.letv.lepaysdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Message;

import com.letv.lepaysdk.Country;
import com.letv.lepaysdk.PayChannels;
import com.letv.lepaysdk.model.TradeInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Which server the SDK asks, and how its cashier answers map to a trade or an error. */
@RunWith(RobolectricTestRunner.class)
public class PayServerRulesTest {

    @After
    public void clearSetting() {
        System.clearProperty("pay.server");
    }

    @Test
    public void serverSettingOverridesEveryCountry() {
        PayChannels.ApiHost.selectHost(Country.HK);
        String hk = PayChannels.ApiHost.currentUrl;
        // Without the property, HK and CN must give different URLs; with it, both give the
        // property's value.
        PayChannels.ApiHost.selectHost(Country.CN);
        assertFalse(hk.equals(PayChannels.ApiHost.currentUrl));

        System.setProperty("pay.server", "http://127.0.0.1:1234");
        PayChannels.ApiHost.selectHost(Country.HK);
        assertEquals("http://127.0.0.1:1234", PayChannels.ApiHost.currentUrl);
        PayChannels.ApiHost.selectHost(Country.CN);
        assertEquals("http://127.0.0.1:1234", PayChannels.ApiHost.currentUrl);
    }

    @Test
    public void cashierAnswerMapsToTradeOrError() {
        // A null answer gives arg1 -1, the same code as a load with no server.
        Message none = CashierLoader.parse(null);
        assertEquals(-1, none.arg1);

        Message refused = CashierLoader.parse("{\"code\":1,\"msg\":\"bad sign\"}");
        assertEquals(1, refused.arg1);
        assertEquals("bad sign", refused.getData().getString("msg"));

        Message trade = CashierLoader.parse("{\"code\":0,\"data\":{\"price\":\"99.00\",\"lepay_order_no\":\"LP1\"}}");
        assertEquals(0, trade.arg1);
        assertEquals("LP1", ((TradeInfo) trade.obj).getLepayOrderNo());

        // data given as a JSON string is parsed in the same way as an object.
        Message textData = CashierLoader.parse("{\"code\":0,\"data\":\"{\\\"price\\\":\\\"5\\\"}\"}");
        assertEquals("5", ((TradeInfo) textData.obj).getPrice());

        // Text that is not JSON gives arg1 1, the same code as a refused answer.
        assertEquals(1, CashierLoader.parse("<html>").arg1);
    }
}
