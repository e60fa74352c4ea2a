/*
 * Formats numbers for display: two fixed decimals, counts scaled to 万 or 亿 units, and rounded
 * integer division.
 */
package com.landavan.common.share;

import java.text.DecimalFormat;

public class NumberFormatter {
    /**
     * 小数点后两位
     */
    public static String formatTwoDecimals(float val) {
        DecimalFormat format = new DecimalFormat("0.00");
        return format.format(val);
    }

    /**
     * 转成多少万
     */
    public static String formatCount(int total) {
        if (total < 10000) {
            return String.valueOf(total);
        }
        else if (total < 100000000) {
            // For example, 123456 / 10000 is 12.3456, which formats as "12.35万"; from 100000000
            // upward the 亿 branch applies.
            return formatTwoDecimals(total / 10000.0f) + "万";
        }
        else {
            return formatTwoDecimals(total / 100000000.0f) + "亿";
        }
    }

    /**
     * 除法四舍五入
     */
    public static int divideRounded(int a, int b) {
        int ret = a / b;
        // Rounds half up for positive operands: 7/2 gives 3 remainder 1, and 1*2 >= 2, so the
        // result is 4; a b of 0 throws ArithmeticException.
        if ((a % b) * 2 >= b) {
            ret++;
        }

        return ret;
    }
}
