/*
 * Callback fired by ExpandableTextView after a collapse, either at once or when the animation
 * ends.
 */
package com.landavan.android.simple.layout.teleconference.widget.expandableList;

/*
 * OnCollapseListener callback
 */
public interface OnCollapseListener {
    void onCollapse(ExpandableTextView view);
}
