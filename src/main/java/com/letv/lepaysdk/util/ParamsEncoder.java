package com.letv.lepaysdk.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds the body of the overseas card and PayPal POSTs: the fields as a form, sorted by name and
 * UTF-8 percent-encoded. Also tells whether a card's expiry month has passed.
 */
public class ParamsEncoder {

    public static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // A null map gives an empty body.
        if (params == null) {
            return "";
        }
        try {
            // The TreeMap copy sorts by key and leaves the caller's map untouched, so {b=2, a=1}
            // gives "a=1&b=2". A null key throws.
            for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
                // Null values are dropped entirely rather than sent as empty fields.
                if (e.getValue() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // URLEncoder writes a space as "+".
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /**
     * A card is good through the last day of its expiry month. The year may be given with two
     * digits ("MM/YY" on the card).
     */
    public static boolean isExpired(int year, int month) {
        if (year < 100) {
            year += 2000;
        }
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12.
        int thisMonth = now.get(Calendar.MONTH) + 1;
        // In month 6 of a given year, an expiry of 5 in that year is expired and an expiry of 6 is
        // not. The month is not range-checked.
        return year < thisYear || (year == thisYear && month < thisMonth);
    }
}
