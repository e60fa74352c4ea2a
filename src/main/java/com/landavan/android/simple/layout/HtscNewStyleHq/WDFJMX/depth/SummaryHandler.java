/*
 * Applies the rows SummaryPanel built to its list view on this handler's looper thread. Message 1
 * creates the adapter the first time and afterwards only replaces its items.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.depth;

import android.os.Handler;
import android.os.Message;

import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.buysell.SmallNewFjAdapter;

class SummaryHandler extends Handler {

	final SummaryPanel pane;
	
	SummaryHandler(final SummaryPanel v){
        super();
        pane=v;
    }
	
	@Override
	public void handleMessage(Message msg)
    {
        switch(msg.what)
        {
        case 1:
			if (pane.adapter == null) {
				// The third argument is a fifth of the host height: a height of 500 gives 100.
				pane.adapter = new SmallNewFjAdapter(pane.getContext(),
						pane.itemList,(int) Math.floor(pane.host.getHeight()/5));
				pane.lv.setAdapter(pane.adapter);
			} else {
				pane.adapter.setItems(pane.itemList);
			}
        	break;
        }
    }

}
