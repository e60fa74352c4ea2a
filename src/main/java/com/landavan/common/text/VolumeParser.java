/*
 * Decodes the base64 "Grid" section into 8-byte bars: a 4-byte price, then a 4-byte volume. Each
 * price is colored against the base value by a PriceParser built from the same response. maxVolume
 * holds the largest raw volume that still shows as non-zero once divided by the header's
 * stockUnit.
 */
package com.landavan.common.text;

import android.util.Base64;

import app.ajax.core.ResponseData;

import com.landavan.common.share.NumberFormatter;

public class VolumeParser extends BinaryParser {
    public VolumeBar[] bars;
    public int maxVolume;

    public VolumeParser(ResponseData response, AccountParser account) {
        super(response, account);
    }

    @Override
    protected void parse(ResponseData response) {
        PriceParser formatter = new PriceParser(response);

        loadSection(response, "Grid");
        data = Base64.decode(data, 0, data.length, Base64.DEFAULT);
        // Leftover bytes are ignored; for example, 20 bytes give 2 bars.
        int barCount = data.length / 8;
        bars = new VolumeBar[barCount];

        for (int i = 0; i < barCount; i++) {
            bars[i] = new VolumeBar(this);
            bars[i].rawValue = readPackedInt(4);
            bars[i].coloredLabel = formatter.formatPrice(bars[i].rawValue);
            bars[i].volume = readPackedInt(4);
            bars[i].volumeText = NumberFormatter
                    .formatCount(bars[i].volume / header.stockUnit);

            // A volume that shows as "0" after division is stored as 0, so it cannot raise
            // maxVolume. maxVolume itself holds undivided volumes.
            if (bars[i].volumeText.equals("0")) {
                bars[i].volume = 0;
            }

            if (bars[i].volume > maxVolume) {
                maxVolume = bars[i].volume;
            }
        }
    }
}
