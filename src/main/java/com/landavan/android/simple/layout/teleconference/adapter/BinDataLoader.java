/*
 * Receives a network result, reads the XML stored under BinData (an empty string when the key is
 * absent), logs it under the tag jixing, and hands it to a FlagParseListener that reports the post
 * outcome on the StockDetailView.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import app.ajax.core.ResponseData;

import com.landavan.android.simple.util.XmlParserTool;
import com.landavan.android.simple.tool.Logger;
import com.landavan.common.request.ResultCallback;

class BinDataLoader implements ResultCallback{
	final StockDetailView owner;

	BinDataLoader(StockDetailView view) {
		owner = view;
	}

	@Override
	public void onError(int errorCode, String errorMessage) {
		
	}

	@Override
	public void onSuccess(ResponseData data) {
		String xml = data.getString("BinData", "");
        Logger.log("jixing", xml);
        XmlParserTool.parseResponse(xml, new FlagParseListener(this));
	}
	
}
