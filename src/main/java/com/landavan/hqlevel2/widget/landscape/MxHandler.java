/*
 * Applies MxView's parsed ticks to its RecyclerView on the looper of the thread that built the
 * MxView.
 */
package com.landavan.hqlevel2.widget.landscape;

import android.os.Handler;
import android.os.Message;

import com.landavan.R;

class MxHandler extends Handler {

    final MxView owner;

    MxHandler(MxView owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The first message creates the adapter and attaches it. Later messages only swap
                // its items. Both paths need recyclerView, which exists only after show() has run
                // initView.
                if (owner.adapter == null) {
                    owner.adapter = new com.landavan.hqlevel2.adapter.DetailRecyclerAdapter(owner.depthData.ticks, R.layout.level2_zlt_mx_land_recycler_item);
                    owner.recyclerView.setAdapter(owner.adapter);
                } else {
                    owner.adapter.setItems(owner.depthData.ticks);
                }
                break;
            default:
                break;
        }
    }
}
