/*
 * Builds styled price strings from string resources looked up by name, formats decimal strings to
 * a fixed number of places, and checks 11-digit mobile numbers against a fixed prefix pattern.
 */
package com.letv.lepaysdk.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormatUtils {

    public static SpannableStringBuilder buildColoredText(Context context, String txt,
                                                          String value, int color, String dimenName, int offsetValue) {
        // txt names a string resource whose format placeholder receives value. offsetValue must be
        // the index where value lands in the formatted text, because the spans cover exactly
        // value.length() characters from there, and setSpan throws if that range passes the end.
        String srcPrice = context.getString(ResourceUtils.getStringId(context, txt), value);
        SpannableStringBuilder priceSb = new SpannableStringBuilder(srcPrice);
        // EXCLUSIVE_INCLUSIVE means text later inserted at the value's end also takes the colour.
        priceSb.setSpan(new ForegroundColorSpan(color), offsetValue, offsetValue + value.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // With a null dimenName only the colour is applied; the size span covers the same range.
        if (dimenName != null) {
            int txtSize = (int) context.getResources().getDimension(ResourceUtils.getDimenId(context, dimenName));
            priceSb.setSpan(new AbsoluteSizeSpan(txtSize), offsetValue, offsetValue + value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return priceSb;
    }

    public static SpannableStringBuilder buildColoredTextByColorRes(Context context, String txt, String value,
                                                                    String colorRes, String dimenName, int offsetValue) {
        String srcPrice = context.getString(ResourceUtils.getStringId(context, txt), value);
        SpannableStringBuilder priceSb = new SpannableStringBuilder(srcPrice);
        // The colour comes from a resource name; if no such resource exists, getIdentifier yields
        // 0 and getColor throws.
        int color = context.getResources().getColor(ResourceUtils.getColorId(context, colorRes));
        priceSb.setSpan(new ForegroundColorSpan(color), offsetValue, offsetValue + value.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        if (dimenName != null) {
            int txtSize = (int) context.getResources().getDimension(ResourceUtils.getDimenId(context, dimenName));
            priceSb.setSpan(new AbsoluteSizeSpan(txtSize), offsetValue, offsetValue + value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return priceSb;
    }


    /**
     * 格式化数字
     *
     * @param valueStr
     * @param num
     * @return
     */

    public static String formatDecimal(String valueStr, int num) {
        // The pattern is "#0." plus num zeros, so num 2 gives "#0.00" and "3.14159" becomes
        // "3.14". The separator follows the default locale, and non-numeric input makes
        // Double.valueOf throw.
        StringBuilder sb = new StringBuilder("#0.");
        for (int i = 0; i < num; i++) {
            sb.append("0");
        }

        DecimalFormat df = new DecimalFormat(sb.toString());//拼成字符串#0.0000

        return df.format(Double.valueOf(valueStr));//格式化字符串。
    }


    public static boolean isMobileNumber(final String mobiles) {
        Pattern p = Pattern
                .compile("^((13[0-9])|(14[0-9])|(15[0-9])|(18[0-9])|(17[0-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }
}
