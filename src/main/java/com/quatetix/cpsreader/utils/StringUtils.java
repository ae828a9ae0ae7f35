package com.quatetix.cpsreader.utils;

/**
 * 字符串工具
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Word count for display: "8000字", or in 万 with one decimal, "12.3万字".
     */
    public static String num2wan(String num) {
        long n;
        try {
            n = Long.parseLong(num);
        } catch (NumberFormatException e) {
            return num;
        }
        if (n < 10000) {
            return n + "字";
        }
        return String.format(java.util.Locale.CHINA, "%.1f万字", n / 10000f);
    }
}
