/*
 * Checks how PayMainFragment.buildPayItems turns a trade's paylist into the cashier's pay modes.
 * payItems builds a TradeInfo from a price and channel ids, sets it into the fragment's private
 * field tradeInfo2 by reflection, and calls buildPayItems directly without running the fragment.
 * ids lists the channel ids of the result.
 */
package com.letv.lepaysdk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.letv.lepaysdk.model.PayModes;
import com.letv.lepaysdk.model.TradeInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The cashier's list of pay modes, as PayMainFragment builds it from a trade. */
@RunWith(RobolectricTestRunner.class)
public class PayModesFromTradeTest {

    private static List<PayModes> payItems(String price, String... channelIds) throws Exception {
        JSONArray paylist = new JSONArray();
        for (String id : channelIds) {
            paylist.put(new JSONObject().put("channelId", id).put("title", "mode " + id).put("payType", id));
        }
        TradeInfo trade = TradeInfo.fromJson(new JSONObject().put("price", price).put("paylist", paylist));
        PayMainFragment fragment = new PayMainFragment();
        // The trade is set straight into this field, so buildPayItems can be called without the
        // fragment's lifecycle.
        Field field = PayMainFragment.class.getDeclaredField("tradeInfo2");
        field.setAccessible(true);
        field.set(fragment, trade);
        return fragment.buildPayItems();
    }

    private static List<String> ids(List<PayModes> modes) {
        List<String> ids = new ArrayList<String>();
        for (PayModes mode : modes) {
            ids.add(mode.getChannelId());
        }
        return ids;
    }

    @Test
    public void knownChannelsInFixedOrderWithPasswordFreeModesMergedFirst() throws Exception {
        // Of the seven ids, 99 is dropped and 22 and 23 become sub-modes of one merged entry
        // placed first. The other four follow as 1, 2, 12, 368 rather than in paylist order,
        // giving five items.
        List<PayModes> items = payItems("999.00", "368", "2", "99", "23", "12", "1", "22");

        assertEquals(5, items.size());
        PayModes merged = items.get(0);
        assertEquals("免密支付", merged.getTitle());
        assertEquals("[22, 23]", ids(merged.getSubModes()).toString());
        assertEquals("[1, 2, 12, 368]", ids(items.subList(1, items.size())).toString());
        // Each item keeps the title given in its paylist entry.
        assertEquals("mode 1", items.get(1).getTitle());
    }

    @Test
    public void huabeiOnlyFromFiveHundred() throws Exception {
        // Channel 12 is kept only from a price of 500: 499.99 drops it, while 500 keeps it.
        assertEquals("[1, 368]", ids(payItems("499.99", "12", "1", "368")).toString());
        assertEquals("[1, 12, 368]", ids(payItems("500", "12", "1", "368")).toString());
    }

    @Test
    public void noMergedEntryWithoutPasswordFreeModes() throws Exception {
        List<PayModes> items = payItems("10", "2", "1");

        assertEquals("[1, 2]", ids(items).toString());
        // Without 22 or 23 no merged entry is built, and the first item has an empty sub-mode
        // list.
        assertTrue(items.get(0).getSubModes().isEmpty());
    }
}
