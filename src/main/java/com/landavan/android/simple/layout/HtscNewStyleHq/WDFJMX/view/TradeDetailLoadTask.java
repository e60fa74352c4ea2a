/*
 * Background step for TradeDetailView: decodes the answer, rebuilds the cells and builds the
 * detail rows off the UI thread, then on the UI thread creates the adapter on first use or gives
 * it the new rows.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.view;

import android.os.AsyncTask;

import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.buysell.TradeDetailAdapter;

import java.util.List;

class TradeDetailLoadTask extends AsyncTask<LinkRequest, Void, List> {
	final TradeDetailView view;

	TradeDetailLoadTask(TradeDetailView view) {
		super();
		this.view = view;
	}

	@Override
	protected List doInBackground(LinkRequest... params) {
		List oldList = null;
		try {
			LinkRequest httpPacket = params[0];
			view.parseBinData(httpPacket);
			view.reset();
			// params[1] is the follow-up request that parse creates; only its action is passed on.
			oldList = view.isKeyAllowed(params[1].action);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return oldList;
	}

	@Override
	protected void onPostExecute(List result) {
		// A null result, from no cells or a caught exception, leaves the adapter untouched.
		if (result != null) {
			if (view.adapter == null) {
				view.adapter = new TradeDetailAdapter(view.getContext(),
						result, view.currentPrice, (int) Math.ceil(view.parentPage.getHeight()/10));
				view.listView5.setAdapter(view.adapter);
			} else {
				view.adapter.setItems(result);
			}
		}

	}
}
