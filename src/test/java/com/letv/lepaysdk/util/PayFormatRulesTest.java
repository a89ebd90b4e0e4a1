package com.letv.lepaysdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.letv.lepaysdk.fragment.BaseTradeFragment;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Prices and texts the pay screens show, and the request bodies and answers they read. */
@RunWith(RobolectricTestRunner.class)
public class PayFormatRulesTest {

    @Test
    public void pricesHaveTwoDecimals() {
        assertEquals("999.00", FormatUtils.formatDecimal("999", 2));
        assertEquals("0.46", FormatUtils.formatDecimal("0.456", 2));
        assertEquals("5.00", new BaseTradeFragment().formatPrice(5));
    }

    @Test
    public void countdownIsColouredWhereItStandsInTheReminder() {
        Context context = RuntimeEnvironment.getApplication();
        SpannableStringBuilder text = FormatUtils.buildColoredText(context, "lepay_pay_reminder", "00:59:59", 0xFFFD8608, null, 7);

        ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals("00:59:59", text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
    }

    @Test
    public void huafeiBodyIsSortedEncodedAndSkipsEmptyValues() {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("service", "lepay.tv api"));
        pairs.add(new BasicNameValuePair("a_empty", ""));
        pairs.add(new BasicNameValuePair("code", "1&2"));

        assertEquals("code=1%262&service=lepay.tv+api", NetworkUtils2.encodeNameValuePairs(pairs));
    }

    @Test
    public void overseasBodyAndCardExpiry() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("cvv", "123");
        params.put("bind_id", "b 1");
        assertEquals("bind_id=b+1&cvv=123", ParamsEncoder.encode(params));

        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR) % 100;
        int month = now.get(Calendar.MONTH) + 1;
        assertFalse(ParamsEncoder.isExpired(year, month));
        assertTrue(ParamsEncoder.isExpired(year - 1, 12));
        assertFalse(ParamsEncoder.isExpired(year + 1, 1));
    }

    @Test
    public void answersAreReadByKeyAndPath() {
        String hk = "{\"code\":0,\"data\":\"{\\\"orderInfo\\\":{\\\"price\\\":\\\"9.99\\\"}}\"}";
        assertSame(Integer.valueOf(0), JsonUtils.getValue(hk, "code", 1));
        assertEquals("{\"price\":\"9.99\"}", JsonUtils.getValue((String) JsonUtils.getValue(hk, "data", 0), "orderInfo", 0));
        assertEquals("9.99", JsonUtils.getPath(hk, String.class, "data", "orderInfo", "price"));

        String us = "{\"code\":0,\"data\":{\"isSubscribe\":true,\"postUrl\":\"http://x/?trade_result=success\"}}";
        assertEquals(Boolean.TRUE, JsonUtils.getPath(us, Boolean.class, "data", "isSubscribe"));
        assertEquals("http://x/?trade_result=success", JsonUtils.getValue(us, String.class, "data", "postUrl"));
        assertNull(JsonUtils.getValue(us, Integer.class, "data", "missing"));
        assertNull(JsonUtils.getValue("not json", "code", 1));
    }
}
