/*
 * On message 1025, shows ShiDangView's depth data in its ListView. The first time, it builds a
 * BuySellAdapter from the data, the baseValue and the largest entry volume. Later it updates that
 * same adapter and notifies it.
 */
package com.landavan.hqlevel2.widget.landscape;

import android.os.Handler;
import android.os.Message;

class ShiDangHandler extends Handler {

    final ShiDangView owner;

    ShiDangHandler(ShiDangView owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1025:
                if (owner.firstLoad) {
                    owner.adapter = new com.landavan.hqlevel2.adapter.BuySellAdapter(owner.getContext(), owner.shiDangData, owner.prevCloseInfo.baseValue, owner.maxVolume(owner.shiDangData));
                    owner.listView.setAdapter(owner.adapter);
                    // Position 5 is selected only on first load. Later updates keep the user's
                    // scroll position.
                    owner.listView.setSelection(5);
                    owner.firstLoad = false;
                } else {
                    owner.adapter.setData(owner.shiDangData);
                    owner.adapter.setBaseValue((float) owner.prevCloseInfo.baseValue);
                    // The largest volume is recomputed from each reply before notifying the
                    // adapter.
                    owner.adapter.setTotalVolume(owner.maxVolume(owner.shiDangData));
                    owner.adapter.notifyDataSetChanged();
                }

                // Drops queued duplicates so several quick replies lead to a single redraw.
                owner.handler.removeMessages(1025);
                break;
            default:
                break;
        }
    }
}
