/*
 * An ExpandableListView that measures itself to the full height of its rows so it can sit inside a
 * scrolling parent, and that animates each group it expands.
 */
package com.landavan.rtdl.palmhall.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class NoScrollExpandListView extends ExpandableListView {

    public NoScrollExpandListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NoScrollExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollExpandListView(Context context) {
        super(context);
    }

    /**
     * 重写该方法，达到使ListView适应ScrollView的效果
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting by two gives the largest size a measure spec's low bits can hold; with AT_MOST
        // the list reports its whole content height instead of scrolling.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
       }

    @Override
    public boolean expandGroup(int groupPos) {
        return expandGroup(groupPos , true);
    }
}
