/*
 * Works out which grid column holds each stock field, for buildItems to read. Each index comes
 * from a key in request.answer, and the second argument of getInt is the fallback. A value of -1
 * marks a field with no column, and buildItems skips it. rows needs at least a header row, because
 * two fallbacks depend on rows[0].length.
 */
package com.landavan.android.simple.layout.hkstocktong;

import com.landavan.android.simple.app.LinkRequest;

public class ColumnIndexes {
    final StockListPanel owner;

    public int nameIndex = -1;
    public int codeIndex = -1;
    public int priceIndex = -1;
    public int upDownPIndex = -1;
    public int upDownIndex = -1;
    public int totalMinIndex = -1;
    public int changeIndex = -1;
    public int zijinIndex = -1;
    public int volumeScaleIndex = 1;

    public ColumnIndexes(StockListPanel owner,
                         String[][] rows,LinkRequest request) {
        this.owner = owner;
        changeIndex = request.answer.getInt("ChangePerIndex", -1);
        priceIndex = request.answer.getInt("newpriceindex", 1);
        nameIndex = request.answer.getInt("stocknameindex", 0);
        // The fallback is the last header column, so a 6-column header gives 5.
        codeIndex = request.answer.getInt("stockcodeindex", rows[0].length - 1);
        upDownPIndex = request.answer.getInt("UpDownPIndex", -1);
        // UpdownP3Index is read only when UpDownPIndex is negative, with 2 as its fallback.
        // volumeScaleIndex follows the same two-key pattern.
        if (upDownPIndex < 0) {
            upDownPIndex = request.answer.getInt("UpdownP3Index", 2);
        }
        upDownIndex = request.answer.getInt("UpDownIndex", 3);
        totalMinIndex = request.answer.getInt("totalmindex");
        zijinIndex = request.answer.getInt("zijinindex", -1);
        volumeScaleIndex = request.answer.getInt("ZjlxVolumeScaleIndex", -1);
        if (volumeScaleIndex < 0) {
            volumeScaleIndex = request.answer.getInt("ZjlxVolumeScale3Index", 1);
        }
        // With a 6-column header, a negative zijinindex becomes 4.
        if (zijinIndex < 0) {
            zijinIndex = rows[0].length - 2;
        }
    }
}
