/*
 * Decodes the base64 "Grid" section into 11-byte tick records: hour and minute (2 bytes), start
 * (4), end (4) and a 1-byte color value. It then reads one seconds byte per tick from "Level2Bin"
 * and appends it to the time. A tick whose full time equals the previous tick's time is marked
 * selected.
 */
package com.landavan.common.text;

import android.util.Base64;

import app.ajax.core.ResponseData;

import com.landavan.common.share.NumberFormatter;

public class TickParser extends BinaryParser {
    public SpanItem[] ticks;

    public TickParser(ResponseData response, AccountParser account) {
        super(response, account);
    }

    @Override
    protected void parse(ResponseData response) {
        PriceParser priceFormatter = new PriceParser(response);
        loadSection(response, "Grid");
        data = Base64.decode(data, 0, data.length, Base64.DEFAULT);
        // Leftover bytes are ignored; for example, 35 bytes give 3 ticks.
        int count = data.length / 11;
        ticks = new SpanItem[count];

        for (int i = 0; i < count; i++) {
            ticks[i] = new SpanItem(this);
            ticks[i].text = readTime();
            ticks[i].start = readPackedInt(4);
            ticks[i].styledText = priceFormatter.formatPrice(ticks[i].start);
            ticks[i].end = readPackedInt(4);
            ticks[i].color = readPackedInt(1);
            // end is divided by the header's stockUnit before formatting, so a non-null account is
            // required.
            ticks[i].url = NumberFormatter.formatCount((ticks[i].end / header.stockUnit));
        }

        // loadSection resets the cursor to 0 for this second section.
        loadSection(response, "Level2Bin");
        data = Base64.decode(data, 0, data.length, Base64.DEFAULT);
        if (ticks.length > 0 && data.length > 0) {
            int seconds = readPackedInt(1);
            ticks[0].text = ticks[0].text + ":" + (seconds < 10 ? ("0" + seconds) : seconds);

            for (int i = 1; i < data.length && i < ticks.length; i++) {
                seconds = readPackedInt(1);
                ticks[i].text = ticks[i].text + ":" + (seconds < 10 ? ("0" + seconds) : seconds);
                // For example, two ticks that both read "09:30:05" mark the second one as
                // selected.
                if (ticks[i].text.equals(ticks[i - 1].text)) {
                    ticks[i].selected = true;
                }
            }
        }
    }
}
