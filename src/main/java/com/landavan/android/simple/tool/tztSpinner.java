/*
 * A Spinner that ignores touches while it has no adapter or an empty one, and whose
 * setSelection(int) also applies the animated two-argument form and redraws.
 */
package com.landavan.android.simple.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Spinner;

public class tztSpinner extends Spinner{
    public tztSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public tztSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public tztSpinner(Context context) {
        super(context);
    }

    @Override
    public void setSelection(int position) {
        // The base one-argument selection runs first, then the two-argument override with animate
        // true, which only delegates to the base, and then invalidate schedules a redraw.
        super.setSelection(position);
        setSelection(position, true);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes the touch without Spinner's own handling, so an empty or
        // adapterless spinner does not react to taps.
        if ((getAdapter() == null) || (getAdapter().getCount() <= 0))
            return true;
        else
            return super.onTouchEvent(event);
    }

    @Override
    public void setSelection(int position, boolean animate) {
        super.setSelection(position, animate);
    }

    @Override
    public Object getSelectedItem() {
        // The selected item is passed through unchanged from Spinner.
        Object obj= super.getSelectedItem();
        return obj;

    }
}
