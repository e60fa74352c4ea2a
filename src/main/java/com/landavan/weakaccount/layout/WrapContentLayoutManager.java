/*
 * Measures every adapter item up front and reports a list size that fits them. onMeasure fetches
 * each item's view through measureChild, which writes width and height with margins into the
 * shared measuredSize array, then sums them along the orientation; EXACTLY specs replace the sum
 * before setMeasuredDimension.
 */
package com.landavan.weakaccount.layout;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * LinearLayoutManager whose override of onMeasure sizes the list from its measured children, so the list
 * wraps its rows.
 */
public class WrapContentLayoutManager extends LinearLayoutManager {

    public WrapContentLayoutManager(WeakAccountMsgView owner, Context context) {
        super(context);
        this.owner = owner;
    }

    /**
     * Reused for every item: index 0 holds width plus left and right margins, index 1 height plus
     * top and bottom margins. When measureChild returns early or fails, the previous item's values
     * stay and are counted again.
     */
    private int[] measuredSize = new int[2];

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state,
                  int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        for (int i = 0; i < getItemCount(); i++) {
            // Children are measured under UNSPECIFIED parent specs, so a fixed size in their
            // layout params is used as given and other sizes measure to content.
            measureChild(recycler, i,
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    measuredSize);
            // When getOrientation() returns 0, widths add up and the first child's height is used. Otherwise
            // heights add up and the first child's width is used. Three 100 x 40 children in the
            // else branch give 100 x 120.
            if (getOrientation() == 0) {
                width += measuredSize[0];
                if (i == 0) {
                    height = measuredSize[1];
                }
            } else {
                height += measuredSize[1];
                if (i == 0) {
                    width = measuredSize[0];
                }
            }
        }
        // EXACTLY takes the given size and falls through to break; AT_MOST and UNSPECIFIED keep
        // the measured sum even past the limit, so an AT_MOST 200 height with rows totalling 300
        // reports 300.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
            default:
                break;
        }
        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
            default:
                break;
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Gets a bound view for the position, measures it against the parent spec less this manager's
     * padding, records its size with margins, then recycles the view so layout can reuse it.
     */
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                              int heightSpec, int[] measuredDimension) {
        try {
            View child = recycler.getViewForPosition(position);
            if (child == null) {
                return;
            }
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();
            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                    getPaddingLeft() + getPaddingRight(), p.width);
            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                    getPaddingTop() + getPaddingBottom(), p.height);
            child.measure(childWidthSpec, childHeightSpec);
            measuredDimension[0] = child.getMeasuredWidth() + p.leftMargin
                    + p.rightMargin;
            measuredDimension[1] = child.getMeasuredHeight() + p.bottomMargin
                    + p.topMargin;
            recycler.recycleView(child);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final WeakAccountMsgView owner;

}
