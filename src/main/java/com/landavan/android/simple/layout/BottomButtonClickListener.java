/*
 * Steps the lower trend chart one day back or forward when a bottom button is clicked, using the
 * code in that button's row of the owner's button table.
 */
package com.landavan.android.simple.layout;

import android.view.View;
import android.widget.Button;

import com.landavan.android.simple.app.QuoteUtils;

class BottomButtonClickListener implements View.OnClickListener {
    private final HqHeaderTrendView owner;
    private final Button button;

    BottomButtonClickListener(HqHeaderTrendView owner, Button button) {
        this.owner = owner;
        this.button = button;
    }

    @Override
    public void onClick(View arg0) {
        // Tags hold positions set in onShow, and with no match row 0 is used. Example: tag 1 gives
        // row 1, code 1114, so showNextDate runs.
        int index = 0;
        for (int i = 0; i < owner.buttons.size(); i++) {
            if (button.getTag().toString().equals(i + "")) {
                index = i;
            }
        }
        int value = QuoteUtils.parseIntOrDefault(owner.buttonData[index][1]);
        if (value <= 0) {
            return;
        }
        if (value == 1113) {
            owner.hqTrend.showPrevDate();
        } else if (value == 1114) {
            owner.hqTrend.showNextDate();
        }
    }
}
