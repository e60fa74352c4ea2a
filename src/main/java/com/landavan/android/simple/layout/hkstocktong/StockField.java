/*
 * Holds one field parsed from a split text record for a RiseFallRankView. Segment 3 gives the
 * kind, segment 5 gives both the label and a number split by 2, and segment 4 gives the value.
 * When segment 1 is 1351, the value is instead the serialized groupTwo data.
 */
package com.landavan.android.simple.layout.hkstocktong;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;

public class StockField {
	final RiseFallRankView owner;

	private String title;
	
	private short remainder;	
	private short quotient;
	private int kind;
	private String label;
	private String value;
	
	/**
	 * segments must have at least six elements, or the indexing throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public StockField(RiseFallRankView riseFallRankView, String[] segments, String title) {
		this.owner = riseFallRankView;

		this.kind = QuoteUtils.parseIntOrDefault(segments[3]);
		this.label = segments[5];
		int labelkind = QuoteUtils.parseIntOrDefault(segments[5]);
		// For example, segment 5 of "7" gives quotient 3 and remainder 1.
		quotient = (short)(labelkind / 2);
		remainder = (short)(labelkind % 2);
		
		this.value = segments[4];
		// 类型 1351 的值取自分组数据，分组为空时先请求
		if (QuoteUtils.parseIntOrDefault(segments[1]) == 1351) {
			if (QuoteUtils.isVectorEmpty(AppController.groupTwo)) {
				// The group data is loaded first so that serializeEntries below has entries to
				// work on.
				riseFallRankView.globals.loadGroupTwo();
			}
			
			this.value = riseFallRankView.globals.serializeEntries(AppController.groupTwo); 
		}
		
		this.title = title;
	}

	public int getKind() {
		return kind;
	}

	public short getRemainder() {
		return remainder;
	}

	public short getQuotient() {
		return quotient;
	}

	public String getValue() {
		return value;
	}

	public String getTitle() {
		return title;
	}

	public String getLabel() {
		return label;
	}
}
