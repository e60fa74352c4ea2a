/*
 * Copies the company name at the selected spinner position into the view tagged openui_ht_jjdm,
 * using applyViewState mode 2.
 */
package com.landavan.android.simple.config.collateraltransfer;

import android.view.View;
import android.widget.AdapterView;

/**
 * The position indexes companyNames, in the order the company spinner lists them.
 */
class ContractTypeSelectListener implements AdapterView.OnItemSelectedListener {
    final ContractPage page;

    ContractTypeSelectListener(ContractPage contractPage) {
        page = contractPage;
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
            long arg3) {
        // position must be below companyNames.size(), or get throws; the spinner and the list must
        // stay the same length.
        page.applyViewState(page.findViewWithTag("openui_ht_jjdm"), 2,
                (String) page.companyNames.get(position));
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
