package com.landavan.android.simple.tool.keyboard;

import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 *
 * Handle touch listeners to keyboards that suppress the keyboard popup.
 *
 *
 */
class SuppressKeyboardTouchListener implements View.OnTouchListener {

    final KeyboardController owner;

    SuppressKeyboardTouchListener(final KeyboardController owner) {
        this.owner = owner;
    }

    /**
     * Only attach this to EditText views. The cast throws ClassCastException for any other view.
     */
    @Override
    public boolean onTouch(View v, final MotionEvent event) {
        // Disable input while the EditText handles the touch...
        EditText et = (EditText) v;
        // TYPE_NULL applies only while onTouchEvent runs, so the cursor still moves but the soft
        // keyboard stays hidden.
        final int oldInputType = et.getInputType();
        et.setInputType(InputType.TYPE_NULL);

        // ...so that the touch does not bring up the soft keyboard
        et.onTouchEvent(event);

        // then restore the original input type
        et.setInputType(oldInputType);

        // Returning true consumes the touch, so the EditText's normal touch handling does not run
        // a second time.
        return true; // event consumed
    }
}
