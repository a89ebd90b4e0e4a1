package com.le.lemall.tvsdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times shown on the buy dialog.
 */
public class TimeUtil {

    /**
     * A time in milliseconds as "MM月dd日 HH:mm", e.g. the start of a flash sale.
     */
    public static String getFormatTime(long time) {
        // A new formatter each call, since SimpleDateFormat is not thread-safe; the device's
        // default time zone applies.
        return new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(new Date(time));
    }
}
