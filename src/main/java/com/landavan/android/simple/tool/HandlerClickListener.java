/*
 * Turns a tap on a stock row into a handler message whose what is 4 and whose obj is the row
 * position.
 */
package com.landavan.android.simple.tool;

import android.os.Message;
import android.view.View;

class HandlerClickListener implements View.OnClickListener {
    final StockListAdapter adapter;
    private final int position;

    HandlerClickListener(StockListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Message.obtain takes a pooled message rather than allocating a new one.
        Message msg = Message.obtain();
        msg.what = 4;
        msg.obj = position;
        // The handler is read when the tap happens, so one swapped in through setHandler after
        // binding still receives the message.
        adapter.handler.sendMessage(msg);
    }
}
