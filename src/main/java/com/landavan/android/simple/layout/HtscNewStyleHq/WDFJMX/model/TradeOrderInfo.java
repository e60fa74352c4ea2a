/*
 * Parses one side of an order-queue string into display data: header is 买 or 卖 plus the absolute
 * value of the leading count, name is the formatted price, and rows holds one ListItem per
 * code-table entry plus a trailing blank one. The no-argument constructor leaves every field
 * empty.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.WDFJMX.model;

import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.ListItem;

import java.util.ArrayList;
import java.util.List;

public class TradeOrderInfo {
	public String header = "";
	public String name = "";
	public String rowCount = "";

	public List rows = new ArrayList();

	public TradeOrderInfo() {

	}

	public TradeOrderInfo(boolean isBuy, String src) {
		// src must read count, comma, price, colon, one skipped character, the table, then one
		// trailing character; without a comma or colon, indexOf returns -1 and substring throws.
		int commaIndex = src.indexOf(",");
		header = (isBuy ? "买" : "卖")
				+ Math.abs(QuoteUtils.parseIntOrDefault(src.substring(0,
						commaIndex)));
		src = src.substring(commaIndex + 1);
		int posIndex = src.indexOf(":");
		name = QuoteUtils.formatChange(QuoteUtils.parseIntOrDefault(src
				.substring(0, posIndex)), false, true, 3, 8448);
		String[][] parts = QuoteUtils.parseCodeTable(src.substring(posIndex + 2,
				src.length() - 1));
		rowCount = parts == null ? "0" : String.valueOf(parts.length);
		rows = new ArrayList();
		if (parts != null && parts.length > 0) {
			for (int i = 0; i < parts.length; i++) {
				ListItem row = new ListItem();
				row.text1 = parts[i][0];
				row.color1 = 0xffb9b9b9;
				if (parts[i].length > 1) {
					row.text2 = parts[i][1];
					row.color2 = 0xffb9b9b9;
				}
				row.textSize = 0xb;
				rows.add(row);
			}

		}
		rows.add(new ListItem());
	}
}
