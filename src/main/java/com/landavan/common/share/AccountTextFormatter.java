/*
 * Static string helpers: one masks the middle of long text for display, the other tests for null
 * or zero length.
 */
package com.landavan.common.share;

public class AccountTextFormatter {

    /**
     * 长度大于 5 时保留前 2 位和后 3 位，中间替换为 ***
     */
    public static String maskMiddle(String text) {
        if (text != null && text.length() > 5) {
            // Example: "13812345678" (11 characters) becomes "13***678"; six characters is the
            // shortest input that gets masked.
            return text.substring(0, 2) + "***" + text.substring(text.length() - 3, text.length());
        }
        return text;
    }

    /**
     * 是否为 <code>null</code> 或空字符串
     */
    public static boolean isNullOrEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
