/*
 * Passes a selected row to showTable, using source as the stock type and indices as change types,
 * and always returns true.
 */
package com.landavan.android.simple.layout.hkstocktong;

import com.landavan.android.simple.ui.MatchFilter;

/** 表格行选中回调，显示所选行的明细表头 */
class TableSelectListener implements MatchFilter {

    final HkStockMenuLayout owner;

    TableSelectListener(HkStockMenuLayout owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(String[] groups, String source, int[] indices, int matchCount) {
        owner.showTable(groups, source, indices);
        return true;
    }
}
