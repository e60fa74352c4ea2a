/*
 * Collects the name and url attributes of each main_type start tag into the page's mainTypes list,
 * one map per element in document order. End tags are ignored, and a parse error is only logged.
 */
package com.landavan.android.simple.layout.hkstocktong;

import com.landavan.android.simple.util.ResponseCallback;
import com.landavan.android.simple.tool.Logger;

import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

class MainTypeParserCallback implements ResponseCallback {
	final MenuStockLayout page;

	MainTypeParserCallback(MenuStockLayout param1) {
		page = param1;
	}

	@Override
	public void onStartTag(String name, XmlPullParser parser) {
		// Any other start tag adds nothing, so a response with no main_type elements leaves
		// mainTypes as the caller left it.
		if (name.equals("main_type")) {
			Map map = new HashMap();
			map.put("name", parser.getAttributeValue(null, "name"));
			map.put("url", parser.getAttributeValue(null, "url"));
			page.mainTypes.add(map);
		}
	}

	@Override
	public void onEndTag(String name) { }

	@Override
	public void onError(String errorNumber,String errorMessage) {
		Logger.error("tete","errorMsg:" + errorMessage);
	}
}
