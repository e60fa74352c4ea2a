/*
 * Static holder of one shared ViewGroupBase: setCurrent replaces it, getCurrent returns the last
 * one set, and it is null until then.
 */
package com.landavan.android.simple.app;

public class ViewGroupHolder {

    public ViewGroupHolder() {
    }

    public static void setCurrent(ViewGroupBase group) {
        current = group;
    }

    public static ViewGroupBase getCurrent() {
        return current;
    }

    public static ViewGroupBase current;
}
