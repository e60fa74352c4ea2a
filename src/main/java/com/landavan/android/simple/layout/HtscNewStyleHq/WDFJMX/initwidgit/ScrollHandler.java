/*
 * Handler holding a MyHScrollView, bound to the looper of the thread that constructs it.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.initwidgit;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {
    final MyHScrollView owner;

    ScrollHandler(MyHScrollView view) {
        super();
        owner = view;
    }

    @Override
    public void handleMessage(Message message){

    }

}
