/*
 * A LinearLayoutManager that sizes the RecyclerView to its content by measuring every adapter item
 * during onMeasure. Sizes add up along the orientation, and the first item sets the cross size; an
 * EXACTLY spec overrides either total. childSize is a reused buffer that measureChild fills for
 * each position.
 */
package com.landavan.common.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    private int[] childSize = new int[2];

    public WrapContentLinearLayoutManager(Context context) {
        super(context);

    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;

        // Example, vertical, with three items of 300x40, 300x50 and 300x60: height becomes 150 and
        // width 300. No items gives 0x0 unless a spec is EXACTLY.
        for (int i = 0; i < getItemCount(); i++) {
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), childSize);

            if (getOrientation() == LinearLayoutManager.VERTICAL) {
                height += childSize[1];
                if (i == 0) {
                    width = childSize[0];
                }
            } else {
                width += childSize[0];
                if (i == 0) {
                    height = childSize[1];
                }
            }
        }

        // Only EXACTLY changes the result; under AT_MOST the content total is kept even when it is
        // larger than widthSize.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        setMeasuredDimension(width, height);
    }

    /**
     * Gets the view for a position from the recycler and measures it against the given specs minus
     * this manager's padding. It stores the size plus margins and hands the view back with
     * recycleView. Any exception is printed and swallowed, leaving dimensions with the previous
     * item's values.
     */
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] dimensions) {
        try{

            View view = recycler.getViewForPosition(position);

            if (view != null){
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                view.measure(ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), p.width),
                        ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height));
                dimensions[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                dimensions[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                recycler.recycleView(view);

            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
