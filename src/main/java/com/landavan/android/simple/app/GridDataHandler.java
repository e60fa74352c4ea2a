/*
 * Copies the MaxCount, endDate, bindata and GRID fields of an answer onto the host AppController,
 * splitting both tables into rows with LinkRequest.splitRows. It then passes grid, bin data and
 * end date to host.dateHelper.updateStock. Answers with a negative ErrorNo, and calls to OnError,
 * change nothing.
 */
package com.landavan.android.simple.app;

import app.ajax.core.KeyedData;
import app.ajax.core.ResponseData;
import app.ajax.core.ResponseListener;
import com.landavan.android.simple.tool.Logger;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class GridDataHandler implements ResponseListener {

	final AppController host;

	GridDataHandler(AppController host) {
		this.host = host;
	}

	@Override
	public void OnError(Object obj, ResponseData conn, String msg) {

	}

	@Override
	public void OnAns(Object obj, ResponseData conn, ResponseData rd) {
		int errorNo = rd.getInt("ErrorNo");
		if (errorNo < 0) {
			return;
		}
		// Cleared when MaxCount is not positive, endDate is empty or a table yields no rows. The
		// loop then stops and updateStock is skipped, though host fields already set keep their
		// new values.
		boolean bb = true;
		Set<?> itKeys01 = rd.fields.entrySet();
		for (Iterator<?> iter01 = itKeys01.iterator(); iter01.hasNext();) {
			Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iter01.next();
			KeyedData kd = (KeyedData) entry.getValue();
			Logger.log("WBDDD", kd.key + "__" + new String(kd.data));
			if (kd.key.equalsIgnoreCase("MaxCount")) {
				String titles = new String(kd.data);
				host.maxCount = QuoteUtils.parseIntOrDefault(titles);
				if (host.maxCount <= 0) {
					bb = false;
					break;
				}
			}
			if (kd.key.equalsIgnoreCase("endDate")) {
				host.endDate = new String(kd.data);
				if (QuoteUtils.isEmptyString(host.endDate)) {
					bb = false;
					break;
				}
			}

			if (kd.key.equalsIgnoreCase("bindata")) {
				String gridData = new String(kd.data);
				host.binData = LinkRequest.splitRows(gridData, host.maxCount);
				if (host.binData == null || host.binData.length <= 0) {
					bb = false;
					break;
				}
			}
			if (kd.key.equalsIgnoreCase("GRID")) {
				String gridData = new String(kd.data);
				host.gridData = LinkRequest.splitRows(gridData, host.maxCount);
				if (host.gridData == null || host.gridData.length <= 0) {
					bb = false;
					break;
				}
			}

		}
		if (bb) {
			// A field missing from this answer leaves the host's earlier value in place for
			// updateStock.
			host.dateHelper.updateStock(host.gridData, host.binData, host.endDate);
		}
	}

}
