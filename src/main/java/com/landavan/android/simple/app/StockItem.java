/*
 * Holds a stock's code, name and market, normalised on construction: codes are trimmed and
 * upper-cased, markets below 4096 become 0, and names lose full-width spaces and everything up to
 * their first dot. List lookups match by equal code and a lenient market test in which a market of
 * 0 or less on either side matches any market.
 */
package com.landavan.android.simple.app;

import java.util.LinkedList;
import java.util.Vector;

public class StockItem {

	public StockItem() {
		code = "";
		extra = "";
		name = "";
	}

	public StockItem(String s, String market) {
		code = "";
		extra = "";
		name = "";
		if (s == null)
			s = "";
		// With a null market the code stays empty even when s is given.
		if (market != null) {
			code = s.trim().toUpperCase();
			this.market = QuoteUtils.parseIntOrDefault(market);
			// Example: market 4353 is kept, while 17 becomes 0.
			if (this.market < 4096)
				this.market = 0;
		}
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	/** The trade flags of the stock ("" until known). */
	public String getTradeFlags() {
		return extra;
	}

	public int getMarket() {
		return market;
	}

	public void setMarket(int nMarket) {
		market = nMarket;
	}

	public StockItem(String code, int market) {
		extra = "";
		name = "";
		this.code = code == null ? "" : code;
		this.code = this.code.trim().toUpperCase();

		this.market = market;
		if (this.market < 4096)
			this.market = 0;
	}

	public StockItem(String name, String code, int market) {
		this(code, market);
		if (name == null)
			name = "";
		name = name.replace("\u3000", "");
		this.name = name;
		// Example: a name "X.Y.Z" becomes "Y.Z"; only the part before the first dot is dropped.
		if (this.name.indexOf(".") >= 0) {
			this.name = this.name.substring(this.name.indexOf(".") + 1, this.name.length());
		}

	}

	public StockItem(String name, String code, String market) {
		this(code, market);
		if (name == null)
			name = "";
		name = name.replace("\u3000", "");
		this.name = name;
		if (this.name.indexOf(".") >= 0) {
			this.name = this.name.substring(this.name.indexOf(".") + 1, this.name.length());
		}
	}

	// 优先删除代码和市场都匹配的一项，没有则删除代码相同的第一项
	public void removeFrom(Vector stocks) {
		// Removes at most one entry: first the earliest match on code and lenient market,
		// otherwise the earliest entry with the same code in any market.
		boolean nDelete = false;
		if (stocks != null && stocks.size() > 0) {
			for (int i = 0, size = stocks.size(); i < size; i++) {
				StockItem item = (StockItem) stocks.elementAt(i);
				// Every constructor sets code to a non-null string, so equals is called on a
				// non-null value for items built here.
				if (item != null
						&& item.code.equals(code)
						&& (item.market == market || (market <= 0 || item.market <= 0))) {
					stocks.remove(i);
					nDelete = true;
					break;
				}
			}

			if (!nDelete) {
				for (int i = 0, size = stocks.size(); i < size; i++) {
					StockItem item = (StockItem) stocks.elementAt(i);
					if (item != null
							&& item.code.equals(code)) {
						stocks.remove(i);
						break;
					}
				}

			}
		}
	}

	public boolean containsIn(Vector stocks) {
		if (stocks != null && stocks.size() > 0) {
			for (int i = 0, size = stocks.size(); i < size; i++) {
				StockItem item = (StockItem) stocks.elementAt(i);
                if (item != null
                        && item.code.equals(code)
                        && (item.market == market || (market <= 0 || item.market <= 0))) {
					return true;
				}
			}

		}
		return false;
	}

	/**
	 * Returns the index of the first match or -1; get(i) on a LinkedList walks the list on each
	 * call, so the loop is quadratic.
	 */
	public int indexIn(LinkedList stocks) {
		if (stocks != null && stocks.size() > 0) {
			for (int i = 0, size = stocks.size(); i < size; i++) {
				StockItem item = (StockItem) stocks.get(i);
				if (item != null
						&& item.code.equals(code)
						&& (item.market == market || (market <= 0 || item.market <= 0))) {
					return i;
				}
			}

		}
		return -1;
	}

	private String code;
	private String name;
	private int market;
	private String extra;

}
