/*
 * Passes each click on a non-null view to page.applyViewState with mode 1 and an empty string
 * value.
 */
package com.landavan.android.simple.config.collateraltransfer;

import android.view.View;

class ContractClickListener implements View.OnClickListener {
    final ContractPage page;
    ContractClickListener(ContractPage contractPage) {
        page = contractPage;
    }

    @Override
    public void onClick(View v) {
        if(v!=null)
            page.applyViewState(v, 1, "");

    }
}
