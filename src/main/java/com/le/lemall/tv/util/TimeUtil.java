package com.le.lemall.tv.util;

import java.util.Calendar;

/**
 * The date shown on the home screen.
 */
public class TimeUtil {

    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * Today's weekday, e.g. "星期一".
     */
    public static String getWeekOfDate() {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one makes Sunday index 0 ("星期日").
        return WEEK_DAYS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }
}
