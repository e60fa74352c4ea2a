/*
 * Marks which index items fill the host's three top slots once item data arrives, then redraws
 * both grids. With a cached selection it matches the three cached strings against each item's
 * code. Otherwise it picks three fixed default codes and saves them as a pipe-separated string,
 * both to a data file and to the app-wide index code field. Each match stores the item's list
 * position in slot 0, 1 or 2 of the selected indexes and flags that item selected.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrend;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.base.DataFile;
import com.landavan.android.simple.tool.Logger;

class ZhishuDataCallbackImpl implements ZhishuDataCallback {

	final HqIndexEditLayout host;

	ZhishuDataCallbackImpl(HqIndexEditLayout host) {
		super();
		this.host = host;
	}

	@Override
	public void onDataReady() {
		Logger.debug("HtscNewHqBianjiZhishuLayout", "进入了回调");
		//得到缓存中的索引
		if (host.cacheEmpty == false) {
			Logger.debug("HtscNewHqBianjiZhishuLayout", "有数据的");
			// If no item matches a string, that slot keeps its earlier value; if two items match,
			// the later position wins.
			for (int i = 0; i < host.items.size(); i++) {
				if (host.stockCodeCache.equals(((IndexItem) host.items.get(i)).getCode())) {
					host.selectedIndexes.set(0, i);
					((IndexItem) host.items.get(i)).setSelected(true);
				}
				if (host.stockNameCache.equals(((IndexItem) host.items.get(i)).getCode())) {
					host.selectedIndexes.set(1, i);
					((IndexItem) host.items.get(i)).setSelected(true);
				}
				if (host.upDownCache.equals(((IndexItem) host.items.get(i)).getCode())) {
					host.selectedIndexes.set(2, i);
					((IndexItem) host.items.get(i)).setSelected(true);
				}
			}
		} else {
			Logger.debug("HtscNewHqBianjiZhishuLayout", "默认数据的");
				for (int i = 0; i < host.items.size(); i++) {
					if ("1A0001".equals(((IndexItem) host.items.get(i)).getCode())) {
						host.selectedIndexes.set(0, i);
						((IndexItem) host.items.get(i)).setSelected(true);
					}
					if ("2A01".equals(((IndexItem) host.items.get(i)).getCode())) {
						host.selectedIndexes.set(1, i);
						((IndexItem) host.items.get(i)).setSelected(true);
					}
					if ("399006".equals(((IndexItem) host.items.get(i)).getCode())) {
						host.selectedIndexes.set(2, i);
						((IndexItem) host.items.get(i)).setSelected(true);
					}
				}
				final DataFile dataFile = new DataFile(50, true);
				try{
					Logger.debug("HtscNewHqBianjiZhishuLayout", "默认数据的回调写文件");
						String defaultString = "1A0001|2A01|399006";
					// Saved in the same pipe-separated three-code form that the drag listener
					// writes after a swap.
					dataFile.write(defaultString.getBytes());
					AppController.getInstance().indexCodes = defaultString;
					dataFile.close();
				}catch(Exception e){
					e.printStackTrace();
				}
		}
		//缓存失效,数据设置
		host.topAdapter.notifyDataSetInvalidated();
		host.mainAdapter.notifyDataSetInvalidated();
		host.topThreeGrid.setAdapter(host.topAdapter);
	}
}
