package com.landavan.common.widget;

/**
 * Entrance of the guessing float: whether it shows, its picture and its link. Defaults to
 * disabled with an empty picture and link. WidgetState.info holds the shared instance.
 */
public class QuickLoginInfo {

    public boolean enabled = false;

    public String picUrl = "";

    public String linkUrl = "";
}
