/*
 * Decodes the base64 "Level2Bin" section into at most 20 entries of 8 bytes each: a 4-byte price,
 * then a 4-byte volume. Prices are formatted by a PriceParser built from the same response, and
 * volumes are divided by the header's stockUnit. That means it needs a non-null account.
 */
package com.landavan.common.text;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;

import app.ajax.core.ResponseData;

import com.landavan.common.share.NumberFormatter;
import com.landavan.hqlevel2.widget.Level2Util;

/**
 * 解析买卖十档Level2数据
 */
public class Level2Parser extends BinaryParser {
    public Level2Entry[] entries;

    public Level2Parser(ResponseData response, AccountParser account) {
        super(response, account);
    }

    @Override
    protected void parse(ResponseData response) {
        // This PriceParser reads the base value and decimal count from "BinData" of the same
        // response.
        PriceParser formatter = new PriceParser(response);
        loadSection(response, "Level2Bin");
        int entryCount = 20;
        entries = new Level2Entry[entryCount];
        data = Base64.decode(data, 0, data.length, Base64.DEFAULT);
        int answerNo = response.getInt(Level2Util.answerNoKey);

        int entryIndex = 0;
        // Stops after 20 entries or when fewer than 8 bytes remain. For example, 100 decoded bytes
        // give 12 entries, and the other slots stay null.
        for (int i = 0; i + 8 <= data.length && entryIndex < entryCount; i += 8) {
            entries[entryIndex] = new Level2Entry(this);
            entries[entryIndex].price = readPackedInt(4);
            // When answerNo is 0, only indices 5 to 14 show a price; the others show a gray "--",
            // while the raw price is still stored.
            if (answerNo != 0 || (entryIndex >= 5 && entryIndex <= 14)) {
                entries[entryIndex].priceText = formatter.formatPrice(entries[entryIndex].price);
            } else {
                SpannableString tmp = new SpannableString("--");
                tmp.setSpan(new ForegroundColorSpan(0xffbbbbbb), 0, tmp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                entries[entryIndex].priceText = tmp;
            }
            entries[entryIndex].volume = NumberFormatter.divideRounded(readPackedInt(4), header.stockUnit);
            entries[entryIndex].volumeText = NumberFormatter.formatCount(entries[entryIndex].volume);
            entryIndex++;
        }
    }
}
