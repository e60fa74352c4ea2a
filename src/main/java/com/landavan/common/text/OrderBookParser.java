/*
 * When the answer number is non-zero, decodes the base64 "Grid" section at fixed offsets: the bid
 * side at 0, the ask side at 2093 and four totals at 4186. Otherwise the sides stay null and the
 * totals stay 0. Prices are colored by a PriceParser built from the same response, and volumes are
 * divided by the header's stockUnit.
 */
package com.landavan.common.text;

import android.text.SpannableString;
import android.util.Base64;

import app.ajax.core.ResponseData;

import com.landavan.common.share.NumberFormatter;
import com.landavan.hqlevel2.widget.Level2Util;

/**
 * 解析成交买卖盘
 */
public class OrderBookParser extends BinaryParser {
    private PriceParser priceFormatter;
    public OrderBookSide bidSide;
    public OrderBookSide askSide;
    public int refVolume, totalVolume, totalAmount, refPrice;
    public String totalVolumeText, refPriceText;
    public SpannableString refVolumeText, totalAmountText;

    public OrderBookParser(ResponseData response, AccountParser account) {
        super(response, account);
    }

    @Override
    protected void parse(ResponseData response) {
        priceFormatter = new PriceParser(response);
        loadSection(response, "Grid");
        // With answerNo 0, bidSide and askSide remain null, so callers must check them before use.
        if (response.getInt(Level2Util.answerNoKey) != 0) {
            bidSide = new OrderBookSide(this);
            askSide = new OrderBookSide(this);
            data = Base64.decode(data, 0, data.length, Base64.DEFAULT);
            readSide(data, bidSide, header.stockUnit);
            // The ask block always starts at byte 2093, however many volumes the bid side held.
            // One side reads at most 221 bytes: 21 header bytes plus 50 four-byte volumes.
            cursor.seek(2093);
            readSide(data, askSide, header.stockUnit);
            cursor.seek(4186);
            // Integer division truncates, so 250 with a unit of 100 gives 2.
            refPrice = readPackedInt(4) / header.stockUnit;
            refPriceText = NumberFormatter.formatCount(refPrice);
            refVolume = readPackedInt(4);
            refVolumeText = priceFormatter.formatPrice(refVolume);
            totalVolume = readPackedInt(4) / header.stockUnit;
            totalVolumeText = NumberFormatter.formatCount(totalVolume);
            totalAmount = readPackedInt(4);
            totalAmountText = priceFormatter.formatPrice(totalAmount);
        }
    }

    /**
     * Layout: count (4 bytes), 4 skipped bytes, a flag char, 4 skipped bytes, price (4 bytes),
     * volume count (4 bytes), then the volumes. Only one level is built per side.
     */
    private void readSide(byte[] data, OrderBookSide side, int stockUnit) {
        side.count = readPackedInt(4);
        cursor.advance(4);
        side.flag = readChar();
        cursor.advance(4);
        side.levels = new OrderBookLevel[1];
        side.levels[0] = new OrderBookLevel(this);
        side.levels[0].price = readPackedInt(4);
        side.levels[0].priceText = priceFormatter
                .formatPrice(side.levels[0].price);
        int n = readPackedInt(4);
        // The count is clamped to the range 0 to 50, so a corrupt value cannot allocate a large
        // array or read more than 200 volume bytes.
        if (n > 50) {
            n = 50;
        }
        if (n < 0) {
            n = 0;
        }
        side.levels[0].count = n;
        side.levels[0].volumes = new int[n];

        for (int i = 0; i < n; i++) {
            side.levels[0].volumes[i] = NumberFormatter
                    .divideRounded(readPackedInt(4), stockUnit);
        }
    }
}
