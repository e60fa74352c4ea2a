package com.landavan.android.simple.layout.teleconference;

import com.landavan.android.simple.base.ListItem;

import app.ajax.core.KeyedData;
import app.ajax.core.ResponseData;
import app.ajax.core.ResponseListener;

import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

/**
 * Turns the server reply into ListItems and posts them to resultHandler. OnError does nothing.
 */
class QueryCallback implements ResponseListener {

	final SearchTextWatcher activity;

	QueryCallback(SearchTextWatcher activity) {
		this.activity = activity;
	}

	@Override
	public void OnAns(Object sender, ResponseData request, ResponseData response) {
		String[] marketNos = {};
		// Rows take their market from marketNos, so the "NewMarketNo" field must be iterated
		// before "BinData".
		for (Map.Entry entry : (Set<Map.Entry>) response.fields.entrySet()) {
			KeyedData value = (KeyedData) entry.getValue();

			if (value.key.equals("NewMarketNo")) {
				String marketno = new String(value.data);
				if (marketno.contains("|"))
					marketNos = marketno.split("\\|");
				else
					marketNos = new String[] { marketno };
				// The adapter holds this list; answers come on the main thread, so it is told here.
				activity.activity.results.clear();
				activity.activity.resultAdapter.notifyDataSetInvalidated();
			} else if (value.key.equals("BinData")) {
				String bindata = new String(value.data);
				LinkedList items = new LinkedList();

				String str = bindata;
				String parts[] = str.split("\\|");

				// BinData is a flat list of code|name pairs, and pair m takes market m. For
				// example, "600000|A|000001|B" with markets "1|2" gives two rows.
				for (int k = 0, m = 0; k < parts.length; k += 2, m++) {
					ListItem list = new ListItem();
					list.code = parts[k];
					list.name = parts[k + 1];
					list.market = marketNos[m];
					items.add(list);
				}
				activity.activity.resultHandler.sendMessage(activity.activity.resultHandler.obtainMessage(1, items));
			}

		}
	}

	@Override
	public void OnError(Object sender, ResponseData request, String errmsg) {

	}
}
