/*
 * Handles a tap on a whole row. The index is stored in owner.emptyIconRes and passed with
 * owner.popupHeight to the select listener, then the popup closes. When iconResId is 999999, a tap
 * on the last row reports 999999 instead of its index.
 */
package com.landavan.common.widget;

import android.view.View;
import android.widget.AdapterView;

class SpinnerItemClickListener  implements AdapterView.OnItemClickListener {
    final SpinnerPopup popup;
    SpinnerItemClickListener(SpinnerPopup popup){
        this.popup = popup;
    }
    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        int nSel = i;
        if (popup.owner.iconResId == 999999 && i == popup.owner.items.size() - 1) {
            nSel = 999999;
        }
        popup.owner.emptyIconRes = nSel;
        if(popup.owner.selectListener != null)
            popup.owner.selectListener.onSizeChanged(popup.owner.popupHeight, nSel);
        popup.dismiss();
    }
}
