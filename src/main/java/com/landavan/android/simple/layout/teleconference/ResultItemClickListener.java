/*
 * When a result row is tapped, records that stock as the app's current page and moves it to the
 * front of the search history. It then returns "code|name" under returnValue with RESULT_OK and
 * closes the search screen.
 */
package com.landavan.android.simple.layout.teleconference;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.StockItem;
import com.landavan.android.simple.base.ListItem;

class ResultItemClickListener implements AdapterView.OnItemClickListener {

	final StockSearchActivity activity;

	ResultItemClickListener(StockSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// id comes from SearchResultAdapter.getItemId, which returns the position; the check
		// guards against a results list that has shrunk since the row was drawn.
		if (id < activity.results.size()) {
			ListItem stock = (ListItem) activity.results.get((int) id);
			AppController.pageHistory = new StockItem(stock.name, stock.code, stock.market);
			StockItem item = AppController.pageHistory;// 取出查询的股票，便于添加到历史记录中
			AppController.getInstance().pushPage(item);
			activity.addToHistory(item);

			Intent intent = activity.getIntent();
			String result = stock.code + "|" + stock.name;
			intent.putExtra("returnValue", result);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();

		}
	}
}
