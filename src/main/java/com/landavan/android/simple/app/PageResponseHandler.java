/*
 * Connects a page to the answers and errors of the LinkRequest it sends. OnAns logs every answer
 * field, ends a visible request's loading style at 100, stores the answer on the request and calls
 * its onAnswer with conn. OnError ends the loading style and shows the message as entry kind 1,
 * but only for non-quiet requests. obj must be the LinkRequest; any exception, including a failed
 * cast, is logged and dropped.
 */
package com.landavan.android.simple.app;

import app.ajax.core.KeyedData;
import app.ajax.core.ResponseData;
import app.ajax.core.ResponseListener;
import com.landavan.android.simple.base.FormEvents;
import com.landavan.android.simple.tool.Logger;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 网络请求完成回调
 */
class PageResponseHandler implements ResponseListener {

	private final FormEvents page;

	PageResponseHandler(FormEvents _page) {
		this.page = _page;
	}

	@Override
	public void OnAns(Object obj, ResponseData conn, ResponseData rd) {
		try {
			Set<?> itKeys01 = rd.fields.entrySet();
			for (Iterator<?> iter01 = itKeys01.iterator(); iter01.hasNext();) {
				Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iter01.next();
				KeyedData kd = (KeyedData) entry.getValue();
				Logger.log("DealData", "DealData:" + kd.key + "="
						+ new String(kd.data));
			}

			if (!((LinkRequest) obj).quiet) {
				page.setStyle(true, true, 100);
			}

			((LinkRequest) obj).answer = rd;
			((LinkRequest) obj).onAnswer(conn);
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}

	}

	@Override
	public void OnError(Object obj, ResponseData conn, String errMsg) {
		try {
			if (!((LinkRequest) obj).quiet) {
				page.setStyle(true, true, 100);
				page.addEntry(errMsg, 1, (LinkRequest) obj);
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}

	}
}
