/*
 * Network callback that reads the BinData XML (an empty string if absent) and logs it under the
 * tag jixing. It then parses the XML with a BetDataParser, which writes bet figures onto the
 * StockDetailView and signals its handler.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import app.ajax.core.ResponseData;

import com.landavan.android.simple.util.XmlParserTool;
import com.landavan.android.simple.tool.Logger;
import com.landavan.common.request.ResultCallback;

class ResponseBinDataLoader implements ResultCallback{
	final StockDetailView owner;

	ResponseBinDataLoader(StockDetailView view) {
		owner = view;
	}

	@Override
	public void onError(int errorCode, String errorMessage) {
		
	}

	@Override
	public void onSuccess(ResponseData data) {
		String xml = data.getString("BinData", "");
        Logger.log("jixing", xml);
        XmlParserTool.parseResponse(xml, new BetDataParser(this));
	}
	
}
