/*
 * Builds one entry from a string array of at least six values. The market id comes from index 3
 * and the name from index 4. Index 5 is kept raw and unpacked into level and direction, and a
 * value of 1351 at index 1 replaces the name with the serialized shared groupTwo list.
 */
package com.landavan.android.simple.layout.hkstocktong;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;

public class StockEntry {
    final HkStockListView page;
    private int marketId;
    private String rawValue;
    private short level;
    private short direction;
    private String name;
    private String extra;

    public StockEntry(HkStockListView page, String[] values, String subtitle) {
        this.page = page;
        this.marketId = QuoteUtils.parseIntOrDefault(values[3]);
        this.rawValue = values[5];
        // the raw value packs the level (value / 2) and the direction (value % 2)
        int value = QuoteUtils.parseIntOrDefault(values[5]);
        // Example: value 7 gives level 3 and direction 1, which becomes 0 outside fund flow
        // ranking.
        this.level = (short) (value / 2);
        this.direction = (short) (value % 2);
        if (!page.isFundFlowRanking) {
            this.direction = (short) (1 - this.direction);
        }
        this.name = values[4];
        if (QuoteUtils.parseIntOrDefault(values[1]) == 1351) {
            // The shared groupTwo list is loaded lazily on first need and reused by later entries.
            if (QuoteUtils.isVectorEmpty(AppController.groupTwo)) {
                page.globals.loadGroupTwo();
            }
            this.name = page.globals.serializeEntries(AppController.groupTwo);
        }
        this.extra = subtitle;
    }

    public int getMarketId() {
        return this.marketId;
    }

    public short getDirection() {
        return this.direction;
    }

    public short getLevel() {
        return this.level;
    }

    public String getName() {
        return this.name;
    }

    public String getExtra() {
        return this.extra;
    }

    public String getRawValue() {
        return this.rawValue;
    }
}
