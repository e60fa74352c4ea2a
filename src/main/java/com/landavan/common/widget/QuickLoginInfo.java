package com.landavan.common.widget;

/**
 * Defaults to disabled with an empty value and label. WidgetState.info holds the shared instance.
 */
public class QuickLoginInfo {

    public boolean enabled = false;

    public String value = "";

    public String label = "";
}
