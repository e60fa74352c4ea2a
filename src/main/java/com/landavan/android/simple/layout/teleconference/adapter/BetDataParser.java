/*
 * Parses a bet-data XML response into string fields on the StockDetailView reached through the
 * owning ResponseBinDataLoader, then notifies that view's handler when the response element
 * closes. Start tags fill the fields and the closing tag sends the signal, so the handler runs
 * after the values are set.
 */
package com.landavan.android.simple.layout.teleconference.adapter;

import org.xmlpull.v1.XmlPullParser;

import com.landavan.android.simple.util.ResponseCallback;

class BetDataParser implements ResponseCallback{
	final ResponseBinDataLoader owner;

	BetDataParser(ResponseBinDataLoader loader) {
		owner = loader;
	}

	@Override
	public void onStartTag(String tagName, XmlPullParser parser) {
		// Matches on parser.getName() rather than tagName. Each absent attribute falls back to the
		// string "0", so none of these seven fields is set to null.
		if(("betData").equals(parser.getName())){
            owner.owner.goalDateDisplay =(parser.getAttributeValue(null, "goalDateDisplay")==null?"0":parser.getAttributeValue(null, "goalDateDisplay"));
            owner.owner.headCountUp = (parser.getAttributeValue(null, "headCountUp")==null?"0":parser.getAttributeValue(null, "headCountUp"));
            owner.owner.headCountDown = (parser.getAttributeValue(null, "headCountDown")==null?"0":parser.getAttributeValue(null, "headCountDown"));
            owner.owner.oddsUp = (parser.getAttributeValue(null, "oddsUp")==null?"0":parser.getAttributeValue(null, "oddsUp"));//赔率
			owner.owner.oddsDown = (parser.getAttributeValue(null, "oddsDown")==null?"0":parser.getAttributeValue(null, "oddsDown"));//赔率
            // The lemiUp and lemiDown attributes are stored in upCount and downCount.
            owner.owner.upCount = (parser.getAttributeValue(null, "lemiUp")==null?"0":parser.getAttributeValue(null, "lemiUp"));
            owner.owner.downCount = (parser.getAttributeValue(null, "lemiDown")==null?"0":parser.getAttributeValue(null, "lemiDown"));
        } 
	}

	@Override
	public void onEndTag(String tagName) {
		// Message 1003 goes out on every closing response tag, even when no betData element was
		// seen, so the handler may read earlier field values.
		if ("response".equals(tagName)) {
			owner.owner.messageHandler.sendEmptyMessage(1003);
        }
	}

	@Override
	public void onError(String tagName, String errorDescription) {
		
	}

}
