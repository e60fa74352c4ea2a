/*
 * Reads a base value and a decimal count from the decoded first field of "BinData". It then
 * formats integer prices in thousandths with that many decimals, colored against the base value.
 * The Level2, order-book, tick and volume parsers each build one from their own response.
 */
package com.landavan.common.text;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import app.ajax.core.ResponseData;

import java.text.DecimalFormat;

public class PriceParser extends BinaryParser {
    public int baseValue;
    public int decimals;

    protected DecimalFormat formatter;

    public PriceParser(ResponseData response) {
        super(response);
    }

    @Override
    protected void parse(ResponseData response) {
        loadSection(response, "BinData");
        decodeField(0, 1, true);
        baseValue = readPackedInt(4);
        decimals = readPackedInt(1);
        buildFormatter(decimals);
    }

    /**
     * A decimal count of 2 gives the pattern "0.00"; a count of 0 gives "0.".
     */
    private void buildFormatter(int n) {
        String pattern = "0.";

        for (int i = 0; i < n; i++) {
            pattern += "0";
        }

        formatter = new DecimalFormat(pattern);
    }

    protected SpannableString formatPrice(int price) {
        int color = compareColor(price, baseValue);
        // With 2 decimals, a price of 12340 prints as "12.34".
        SpannableString tmp = new SpannableString(formatter.format(price * 0.001));
        tmp.setSpan(new ForegroundColorSpan(color), 0, tmp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return tmp;
    }
}
