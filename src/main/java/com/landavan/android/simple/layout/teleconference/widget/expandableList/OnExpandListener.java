/*
 * Callback fired by ExpandableTextView after an expand, either at once or when the animation ends.
 */
package com.landavan.android.simple.layout.teleconference.widget.expandableList;

/*
 * OnExpandListener callback
 */
public interface OnExpandListener {
    void onExpand(ExpandableTextView view);
}
