/*
 * When the popup closes, resets the owner's icon view to the drawable found by name from iconKey,
 * provided an icon view was set and emptyIconRes is not 999999.
 */
package com.landavan.common.widget;

import android.widget.PopupWindow;

import com.landavan.android.simple.app.QuoteUtils;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final PopupSpinner owner;
    
    PopupDismissListener(PopupSpinner spinner) {
        owner = spinner;
    }

    @Override
    public void onDismiss() {
        if (owner.iconView != null && owner.emptyIconRes != 999999) {
            owner.iconView.setImageResource(QuoteUtils.getDrawableId(owner.context, owner.iconKey));
        }
    }

}
