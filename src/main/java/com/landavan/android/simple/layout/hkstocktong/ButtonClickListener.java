/*
 * Handles a tap on one of the page's tab buttons. It restyles every button so only the tapped one
 * looks selected, sets the page title from that button's row and refreshes the page, then passes
 * the focus result on to isKeyAllowed.
 */
package com.landavan.android.simple.layout.hkstocktong;

import android.view.View;
import android.widget.Button;

class ButtonClickListener implements View.OnClickListener {
    final HkStockListView page;
    private final Button button;

    ButtonClickListener(HkStockListView page, Button button) {
        this.page = page;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        this.page.tempButton = this.button;
        int flagCode = this.page.focusButton(this.button);
        for (int i = 0; i < this.page.buttons.size(); i++) {
            // Buttons are matched by their tag text, not by identity, so every button that shares
            // the tapped tag is styled as selected and triggers onDataChanged. Index i also reads
            // buttonData, so both lists must stay in the same order.
            if (this.page.tempButton.getTag().toString().equals(((Button) this.page.buttons.get(i)).getTag().toString())) {
                ((Button) this.page.buttons.get(i)).setTextColor(-1513240);
                ((Button) this.page.buttons.get(i)).setSelected(true);
                ((Button) this.page.buttons.get(i)).setTextSize(this.page.globals.mainFontSize);
                this.page.state.title = this.page.buttonData[i][0];
                this.page.onDataChanged();
            } else {
                ((Button) this.page.buttons.get(i)).setSelected(false);
                ((Button) this.page.buttons.get(i)).setTextColor(-8684677);
                ((Button) this.page.buttons.get(i)).setTextSize(15.0f);
                ((Button) this.page.buttons.get(i)).getPaint().setFlags(257);
            }
        }
        // The default button is deselected only when the page id is not a sync id and focusButton
        // returned a nonzero code.
        if (!this.page.globals.isSyncId(this.page.state.pageId) && flagCode != 0) {
            this.page.defaultButton.setSelected(false);
        }
        this.page.isKeyAllowed(flagCode);
    }
}
