/*
 * Binds DetailPanel's displayRows to its list view on this handler's looper thread, choosing one
 * of two adapter setups by message code.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.detail;

import android.os.Handler;
import android.os.Message;

import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.buysell.TradeDetailLandAdapter;

import java.util.ArrayList;

class DetailHandler extends Handler {

	final DetailPanel pane;
	
	DetailHandler(final DetailPanel v){
        super();
        pane=v;
    }
	
	@Override
	public void handleMessage(Message msg)
    {
        switch(msg.what)
        {
        // The first message builds the adapter over a copy of displayRows. Later ones only swap its items.
        case 111:
			if (pane.adapter == null) {
				// Example: a bounds height of 400 gives 40.
				int toleranceLevel = (int) Math.ceil(pane.baseBounds.getHeight()/10);
				pane.adapter = new TradeDetailLandAdapter(pane.getContext(), new ArrayList(pane.displayRows),
						pane.stockType, toleranceLevel);
				pane.lv.setAdapter(pane.adapter);
			} else {
				pane.adapter.setItems(pane.displayRows);
			}
        	break;
        // Always builds a new adapter over displayRows itself rather than a copy. Its third
        // argument is a thirtieth of the bounds height, so a height of 600 gives 20.
        case 222:
        	int toleranceLevel = (int) Math.ceil(pane.baseBounds.getHeight()/30);
	        pane.adapter = new TradeDetailLandAdapter(pane.getContext(), pane.displayRows,
	        		pane.stockType, toleranceLevel);
	        pane.lv.setAdapter(pane.adapter);
        	break;
        }
    }

}
