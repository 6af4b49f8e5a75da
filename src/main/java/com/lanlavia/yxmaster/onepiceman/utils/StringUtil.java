/*
 * Turns an order_status code into the Chinese label shown for an order, with null giving empty
 * text.
 */
package com.lanlavia.yxmaster.onepiceman.utils;

public class StringUtil {

    /**
     * The label the app gives an order_status code ("" for codes it never names).
     */
    public static String returnOrderStatus(String orderStatus) {
        if (orderStatus == null) {
            return "";
        }
        // Matches the exact text: "1" and "100" both read 新订单, while " 11" or "011" fall to
        // default and give "".
        switch (orderStatus) {
            case "1":
            case "100":
                return "新订单";
            case "110":
                return "待安排";
            case "16":
                return "看现场";
            case "21":
                return "签协议";
            case "17":
                return "中期验收";
            case "11":
                return "完工";
            case "12":
                return "待对账";
            case "13":
                return "完成";
            case "111":
                return "售后中";
            case "3":
                return "已取消";
            default:
                return "";
        }
    }
}
