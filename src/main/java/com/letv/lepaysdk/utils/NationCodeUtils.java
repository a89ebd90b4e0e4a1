package com.letv.lepaysdk.utils;

import com.letv.lepaysdk.model.PayParams;

import java.util.ArrayList;
import java.util.List;

/**
 * The countries offered for a mobile number. Each row is a PayParams: currency = English name,
 * description = Chinese name, reference = dial code with "+", amount = dial code without it (the
 * prefix of a bound mobile "code-number"), label = ISO region code.
 */
public class NationCodeUtils {
    /**
     * Each row is {ISO code, English name, Chinese name, dial code without "+"}, and all four
     * entries are required. getCountries returns the rows in this order.
     */
    private static final String[][] ROWS = {
            {"HK", "Hong Kong", "中国香港", "852"},
            {"CN", "China", "中国", "86"},
            {"MO", "Macau", "中国澳门", "853"},
            {"TW", "Taiwan", "中国台湾", "886"},
            {"US", "United States", "美国", "1"},
            {"GB", "United Kingdom", "英国", "44"},
            {"SG", "Singapore", "新加坡", "65"},
            {"IN", "India", "印度", "91"},
    };

    public static List<PayParams> getCountries() {
        // A new list of new PayParams is built on every call, so a caller may change what it gets
        // without touching the table.
        List<PayParams> list = new ArrayList<PayParams>();
        for (String[] row : ROWS) {
            PayParams p = new PayParams();
            p.label = row[0];
            p.currency = row[1];
            p.description = row[2];
            p.amount = row[3];
            p.reference = "+" + row[3];
            list.add(p);
        }
        return list;
    }
}
