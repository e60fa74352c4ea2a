/*
 * Mutable static settings shared across the app: a request timeout, title, subtitle and count
 * triples for the upgrade, alternate upgrade and Level2 labels, a product version and two extra
 * texts. None are final, so any code may reassign them at runtime.
 */
package com.landavan.common;

public class AppConstants {
    /**
     * 15000 milliseconds is 15 seconds.
     */
    public static int timeoutMillis = 15000;
    public static String upgradeTitle = "免费升级为十档";
    public static String upgradeSubtitle = "";
    public static int upgradeCount = 0;
    public static String upgradeTitleAlt = "免费升级为十档";
    public static String upgradeSubtitleAlt = "";
    public static int upgradeCountAlt = 0;
    public static String level2Title = "Level2 十档";
    public static String level2Subtitle = "";
    public static int level2Count = 0;
    public static String productVersion = "1";
    public static String extraText = "";
    public static String extraTextAlt = "";
}
