/*
 * Checks formatting rules of the pay flow: prices with two decimals, a colour span laid over the
 * countdown inside a reminder resource, and the sorted, encoded phone-bill request body.
 * Robolectric supplies the resources and the Android text classes these calls need.
 */
package com.letv.lepaysdk.util;

import static org.junit.Assert.assertEquals;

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
import java.util.List;

/** Prices and texts the pay screens show, and the phone-bill request body. */
@RunWith(RobolectricTestRunner.class)
public class PayFormatRulesTest {

    @Test
    public void pricesHaveTwoDecimals() {
        assertEquals("999.00", FormatUtils.formatDecimal("999", 2));
        // 0.456 becomes 0.46, so the value is rounded at the second decimal, not cut off.
        assertEquals("0.46", FormatUtils.formatDecimal("0.456", 2));
        assertEquals("5.00", new BaseTradeFragment().formatPrice(5));
    }

    @Test
    public void countdownIsColouredWhereItStandsInTheReminder() {
        Context context = RuntimeEnvironment.getApplication();
        SpannableStringBuilder text = FormatUtils.buildColoredText(context, "lepay_pay_reminder", "00:59:59", 0xFFFD8608, null, 7);

        // The first colour span must cover exactly the countdown text, wherever the resource
        // places it in the sentence.
        ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals("00:59:59", text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
    }

    @Test
    public void huafeiBodyIsSortedEncodedAndSkipsEmptyValues() {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("service", "lepay.tv api"));
        pairs.add(new BasicNameValuePair("a_empty", ""));
        pairs.add(new BasicNameValuePair("code", "1&2"));

        // Pairs come out ordered by name (code, then service). The "&" becomes %26 and the space
        // becomes "+". The empty "a_empty" pair is left out, even though it would sort first.
        assertEquals("code=1%262&service=lepay.tv+api", NetworkUtils2.encodeNameValuePairs(pairs));
    }
}
