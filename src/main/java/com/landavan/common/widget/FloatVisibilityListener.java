/*
 * Told when the float starts collapsing and after its slide-out ends.
 */
package com.landavan.common.widget;

public interface FloatVisibilityListener {
    public void onCollapse();

    public void onCollapsed();
}
