/*
 * Parses the "WTAccount" section, which holds base64 fields separated by '|'. It reads an average
 * cost in thousandths, a value later divided by the stock unit, a ratio in hundredths, and the
 * stock unit from a later field. The quote parsers get this object as their header and divide
 * volumes by its stockUnit.
 */
package com.landavan.common.text;

import app.ajax.core.ResponseData;

import com.landavan.android.simple.tool.Logger;
import com.landavan.common.share.NumberFormatter;
import com.landavan.common.share.StockTypes;

/**
 * 账户解析器
 */
public class AccountParser extends BinaryParser {
    public float avgCost;
    public int stockUnit, scaledValue;
    public float ratio;

    public AccountParser(ResponseData response) {
        super(response);
    }

    @Override
    protected void parse(ResponseData response) {
        loadSection(response, "WTAccount");
        // Decodes the field after the second '|' into data. The returned end delimiter position is
        // used to find the next field.
        int pos1 = decodeField(0, 2, true);
        // decodeField does not move the cursor, so seek sets an absolute offset inside the newly
        // decoded field.
        cursor.seek(23);
        // A packed value of 12345 becomes an average cost of 12.345.
        avgCost = (float) (readPackedInt(4) * 0.001);
        scaledValue = readPackedInt(4);
        // Decodes the field right after the delimiter at pos1, that is, the next field.
        int pos2 = decodeField(pos1, true);
        cursor.seek(4);
        ratio = (float) (readPackedInt(4) * 0.01);
        decodeField(pos2 + 1, 15, true);

        // The cursor still points into the previous field, so it is reset to read the first byte
        // of this field.
        cursor.seek(0);
        stockUnit = readPackedInt(1);
        // A stock unit below 1 falls back to the unit for the response's StockType, or to 100 if
        // that lookup throws.
        if (stockUnit < 1) {
            try {
                stockUnit = StockTypes.getErrorLevel(response.getInt("StockType"));
            } catch (Exception e) {
                Logger.verbose("StockPriceInfo", "can't get stocktype, use default unit 100");
                stockUnit = 100;
            }
        }
        // Converts scaledValue into stock units with NumberFormatter.divideRounded.
        scaledValue = NumberFormatter.divideRounded(scaledValue, stockUnit);
    }
}
