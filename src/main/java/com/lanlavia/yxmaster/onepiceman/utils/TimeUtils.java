package com.lanlavia.yxmaster.onepiceman.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    /**
     * "yyyy-MM-dd", the date and endate the statistics request sends.
     */
    public static String getDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * "yyyy-MM-dd HH:mm", the format of an order's best_time.
     */
    public static String getDateTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }

    /**
     * A location record's create_time (Unix seconds) as "yyyy-MM-dd HH:mm".
     */
    public static String getDatetimes(String createTime) {
        return SomeUtil.timespanTotimeStr(createTime);
    }
}
