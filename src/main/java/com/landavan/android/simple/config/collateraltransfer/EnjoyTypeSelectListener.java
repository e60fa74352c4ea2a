/*
 * Maps a spinner selection to a key and looks up that key's row in page.infoByCode. From that row,
 * element 1 goes into the view tagged openui_ht_jjdmmc and the key itself goes into the view
 * tagged openui_ht_enjoytype, both through applyViewState mode 2.
 */
package com.landavan.android.simple.config.collateraltransfer;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.LinkedList;

class EnjoyTypeSelectListener implements AdapterView.OnItemSelectedListener {
    final ContractPage page;

    /**
     * Keys in the spinner's order; the selected position indexes this list directly.
     */
    private final ArrayList keys;

    EnjoyTypeSelectListener(ContractPage contractPage, ArrayList keys) {
        page = contractPage;
        this.keys = keys;
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
            long arg3) {
        String id = (String) keys.get(position);
        // Nothing is written when the map is null or empty, or when the key has no row or its row
        // has fewer than six elements; in those cases the views keep their previous values.
        if (page.infoByCode != null && page.infoByCode.size() > 0) {
            LinkedList row = (LinkedList) page.infoByCode.get(id);
            if (row != null && row.size() > 5) {
                page.applyViewState(
                        page.findViewWithTag("openui_ht_jjdmmc"), 2,
                        (String) row.get(1));
                page.applyViewState(
                        page.findViewWithTag("openui_ht_enjoytype"),
                        2, id);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
