/*
 * On every touch, asks the center web view for the value of the GoBackOnLoad element and logs it
 * through TouchResultLogger. Returning false leaves the event to the view's normal handling.
 */
package com.landavan.android.simple.layout;

import android.view.MotionEvent;
import android.view.View;

class PageTouchListener implements View.OnTouchListener {
    final WebPageView outer;

    PageTouchListener(WebPageView outer2) {
        outer = outer2;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        outer.m_vCenterWebView.getContent("document.getElementById(\"GoBackOnLoad\").value",
                new TouchResultLogger(this));
        return false;
    }
}
