/*
 * Formats an integer cent amount with two decimals using the default locale, so 1234 becomes
 * "12.34" and 5 becomes "0.05".
 */
package com.zalrevo.android.analytics.tools;

import java.text.DecimalFormat;

/**
 * 按int切分的金额，转换为字符串
 */
public class CurrencyFormatter {
    public static String priceString(int cents) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(cents / 100d);
    }
}
