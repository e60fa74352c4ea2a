/*
 * Selects a bottom-bar tab: it clears selection and focus on every button of the owning
 * StockBottomBarPage, marks the clicked one, then refreshes the content panel.
 */
package com.landavan.android.simple.layout;

import android.view.View;
import android.widget.Button;

class TabButtonClickListener implements android.view.View.OnClickListener {

    private final Button button;

    final StockBottomBarPage owner;

    TabButtonClickListener(StockBottomBarPage stockBottomBarPage,
                           Button button2) {
        owner = stockBottomBarPage;
        button = button2;
    }

    @Override
    public void onClick(View view) {
        // Clearing every button first ensures only one stays selected.
        for (int i = 0; i < owner.buttons.size(); i++) {
            ((Button) owner.buttons.elementAt(i)).setFocusable(true);
            ((Button) owner.buttons.elementAt(i)).clearFocus();
            ((Button) owner.buttons.elementAt(i)).setSelected(false);
        }

        owner.selectedButton = button;
        button.requestFocus();
        button.setSelected(true);

        // Must run after selectedButton is set, since the refresh reads its tag.
        owner.onRefreshNewest();
    }
}
