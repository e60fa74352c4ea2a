/*
 * Reacts to an item being selected in the owner's adapter view. It records the index in
 * selectedIndex and copies entries of that item's String array into six fields looked up by tag.
 * Entry 1 goes to the four amount-style labels and entry 2 to the two count fields, each through
 * setFieldValue with kind 2.
 */
package com.landavan.android.simple.config.collateraltransfer;

import android.view.View;
import android.widget.AdapterView;

class FundSelectListener2 implements AdapterView.OnItemSelectedListener {

    final FundCompareView owner;

    FundSelectListener2(FundCompareView _owner) {
        owner = _owner;
    }

    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemSelectedListener#onItemSelected(android.widget.AdapterView, android.view.View, int, long)
     * 选择项变化时更新相关显示*/
    @Override
    public void onItemSelected(AdapterView<?> adapterview, View view, int i, long l) {
        // The guard skips a missing adapter view, a negative position, an empty or null item list,
        // and a position past the end of the list. Without it, the get below would throw.
        if (adapterview != null && i >= 0 && owner.items != null
                && owner.items.size() > 0 && i < owner.items.size()) {
            //记录当前选择项
            owner.selectedIndex = i;
            // Each item is cast to String[] and must have at least three entries, because indexes
            // 1 and 2 are read. The view looked up by tag is passed on as found.
            owner.setFieldValue(owner.findViewWithTag("fundzyhg_rzhg_canrongzilable"), 2,
                    ((String[]) owner.items.get(i))[1]);
            owner.setFieldValue(owner.findViewWithTag("fundzyhg_rzhg_amountlable"), 2,
                    ((String[]) owner.items.get(i))[1]);
            owner.setFieldValue(owner.findViewWithTag("fundzyhg_rzhg_canrongcount"), 2,
                    ((String[]) owner.items.get(i))[2]);
            owner.setFieldValue(owner.findViewWithTag("fundzyhg_rqhg_canrongquanlable"), 2,
                    ((String[]) owner.items.get(i))[1]);
            owner.setFieldValue(owner.findViewWithTag("fundzyhg_rqhg_amountlable"), 2,
                    ((String[]) owner.items.get(i))[1]);
            owner.setFieldValue(owner.findViewWithTag("fundzyhg_rqhg_canrongcount"), 2,
                    ((String[]) owner.items.get(i))[2]);
        }
    }

    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemSelectedListener#onNothingSelected(android.widget.AdapterView)
     * 无操作*/
    @Override
    public void onNothingSelected(AdapterView<?> adapterview) {
    }
}
