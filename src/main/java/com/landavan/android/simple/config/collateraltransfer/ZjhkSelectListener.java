/*
 * Spinner handler for ZjhkPage. It records the chosen index in page.selectedIndex and, when
 * page.rows has an entry at that index, writes elements 2 and 3 of that String[] row into two
 * tagged fields through setFieldValue mode 2.
 */
package com.landavan.android.simple.config.collateraltransfer;

import android.view.View;
import android.widget.AdapterView;

class ZjhkSelectListener implements AdapterView.OnItemSelectedListener {
    final ZjhkPage page;

    ZjhkSelectListener(ZjhkPage zjhkPage) {
        page = zjhkPage;
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
            long arg3) {
        if (arg0 != null) {
            // selectedIndex is stored even when rows is too short, so it can point past the end of
            // the list.
            page.selectedIndex = arg2;
            if (page.selectedIndex >= 0 && page.rows.size() > 0) {
                if (page.rows.size() > page.selectedIndex) {
                    // Each row must hold at least four elements. Example: with three rows, index 2
                    // writes row[2] and row[3] of the third row, while index 3 writes nothing.
                    page.setFieldValue(
                            page.findViewWithTag("zrtzxrzrq_zjhk_heyuemoney"),
                            2, ((String[]) page.rows.get(page.selectedIndex))[2]);
                    page.setFieldValue(
                            page.findViewWithTag("zrtzxrzrq_zjhk_heyuelixi"),
                            2, ((String[]) page.rows.get(page.selectedIndex))[3]);
                }
            }
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }
}
