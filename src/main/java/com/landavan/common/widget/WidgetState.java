/*
 * Process-wide static state for the float widgets: a dismissed flag and the shared entrance info.
 */
package com.landavan.common.widget;

public class WidgetState {
    public static boolean dismissed = false;
    public static QuickLoginInfo info = new QuickLoginInfo();
}
