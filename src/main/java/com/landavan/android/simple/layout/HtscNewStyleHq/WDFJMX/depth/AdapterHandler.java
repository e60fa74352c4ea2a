/*
 * Handles message 111, which DepthDetailView.onSelect posts, by building a DepthAdapter from the
 * view's detail rows and stock code and setting it on the view's list. Other message codes are
 * ignored.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.depth;

import android.os.Handler;
import android.os.Message;

import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.buysell.DepthAdapter;

class AdapterHandler extends Handler {

    AdapterHandler(DepthDetailView v) {
        super();
        owner = v;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {

            case 111: {
            	  // Row height is a fifth of the parent height by integer division, so a height of
            	  // 503 gives 100.
            	  owner.adapter = new DepthAdapter(owner.getContext(),
                          owner.detailRows, owner.stockCode, (int)Math.floor((owner.parentView.getHeight() )/5));
                  owner.listView10.setAdapter(owner.adapter);
            	 break;
            }
                		
			default:
                break;
        }
    }

	private final DepthDetailView owner;

}
