/*
 * Runs PriceLevelView's decode, cell rebuild and item-list rebuild on a background thread, then on
 * the UI thread creates the adapter on first use or hands it the new itemList. Exceptions in the
 * background are printed and swallowed, so the post step still runs with whatever itemList holds.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.view;

import android.os.AsyncTask;

import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.buysell.PriceLevelAdapter;

class PriceLevelLoadTask extends AsyncTask<LinkRequest, Void, Void> {
	final com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.view.PriceLevelView view;

	PriceLevelLoadTask(PriceLevelView view) {
		super();
		this.view = view;
	}

	@Override
	protected Void doInBackground(LinkRequest... params) {
		try {
			LinkRequest httpPacket = params[0];
			view.parseBinData(httpPacket);
			view.reset();
			view.onRefreshNewest();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (view.adapter == null) {
			view.adapter = new PriceLevelAdapter(view.getContext(),
					view.itemList, view.maxVolume, view.pageId);
			view.listView4.setAdapter(view.adapter);
		} else {
			view.adapter.setItems(view.itemList);
		}
		// Cleared only after the adapter has received it, so the next onRefreshNewest computes the
		// maximum from zero.
		view.maxVolume = 0;

	}
}
