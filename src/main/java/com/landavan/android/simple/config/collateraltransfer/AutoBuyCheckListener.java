/*
 * Reacts to a checkbox toggling on a ContractPage. For the button labelled "自动申购", it passes the
 * view tagged openui_ht_moneyvalue to page.applyViewState: mode -1 when checked and mode 1 when
 * unchecked. Both calls use element 5 of rowValues as the value, or "0" when that element is
 * empty. Any other button hides the page's view with id 4000.
 */
package com.landavan.android.simple.config.collateraltransfer;

import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.landavan.android.simple.app.QuoteUtils;

import java.util.LinkedList;

class AutoBuyCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ContractPage page;

    /**
     * Only index 5 is read, so the list must hold at least six elements whenever the labelled box
     * toggles, or get throws.
     */
    private final LinkedList rowValues;

    AutoBuyCheckListener(ContractPage contractPage, LinkedList rowValues) {
        page = contractPage;
        this.rowValues = rowValues;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView != null) {
            // Matching is by the button's visible text, so a button with any other label goes to
            // the else branch.
            if (buttonView.getText().toString().equals("自动申购")) {
                if (isChecked) {
                    // Example: when element 5 is "1000", that string is passed; when it is empty,
                    // the value becomes "0".
                    page.applyViewState(
                            page.findViewWithTag("openui_ht_moneyvalue"),
                            -1,
                            QuoteUtils.isEmptyString((String) rowValues.get(5)) ? ""
                                    + 0 : (String) rowValues.get(5));
                } else {
                    page.applyViewState(
                            page.findViewWithTag("openui_ht_moneyvalue"),
                            1,
                            QuoteUtils.isEmptyString((String) rowValues.get(5)) ? ""
                                    + 0 : (String) rowValues.get(5));
                }
            } else {
                // The page must hold a view with id 4000 for this branch to work.
                page.findViewById(4000).setVisibility(ViewGroup.GONE);
            }
        }
    }
}
