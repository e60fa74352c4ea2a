/*
 * Parses one order-queue entry into a title, price, broker count and display items. The level
 * before the first comma becomes the title: with isBuy true and a level of -3 it gives 买3. The
 * part between the comma and the colon is formatted as the price. The table parsed from after the
 * character following the colon, dropping the final character, becomes one ListItem per row.
 */
package com.landavan.android.simple.layout.hkstocktong;

import java.util.ArrayList;
import java.util.List;

import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.ListItem;

public class TradeRecord {
	final TrendPkSdLayout owner;
	public String title, price, count;
	public List items;
	public TradeRecord(TrendPkSdLayout o, boolean isBuy, String input) {
		owner = o;
		title = "";
		price = "";
		count = "";
		items = new ArrayList();
		// Input must contain a comma and a colon; if either is missing indexOf returns -1 and
		// substring throws StringIndexOutOfBoundsException.
		int posDot = input.indexOf(",");
		title = (isBuy ? "买" : "卖") + Math.abs(QuoteUtils.parseIntOrDefault(input.substring(0, posDot)));
		input = input.substring(1 + posDot);
		posDot = input.indexOf(":");
		price = QuoteUtils.formatChange(QuoteUtils.parseIntOrDefault(input.substring(0, posDot)), false, true, 3, 0x2100);
		String[][] codes = QuoteUtils.parseCodeTable(input.substring(2 + posDot, input.length() - 1));
		count = (codes == null ? "0" : "" + codes.length);
		items = new ArrayList();
		if (codes != null && codes.length > 0) {
			for (int i = 0; i < codes.length; ++i) {
				ListItem it = new ListItem();
				it.text = codes[i][0];
				it.textColor = 0xffb9b9b9;
				// A row with only one column gets no subText.
				if (codes[i].length > 1) {
					it.subText = codes[i][1];
					it.subTextColor = 0xffb9b9b9;
				}
				it.textSize = 11;
				items.add(it);
			}
		}
		// An empty item is always added last, so items has one more entry than count: three codes
		// give count "3" and four items.
		items.add(new ListItem());
	}
}
