/*
 * Handles a tap on a popup list row by recording the selection in the dropdown, reporting it to
 * the host and closing the popup.
 */
package com.landavan.android.simple.tool;

import android.view.View;
import android.widget.AdapterView;

class PopupItemClickListener implements AdapterView.OnItemClickListener {
    final DropdownPopupWindow popup;

    PopupItemClickListener(DropdownPopupWindow outerInstance) {
        this.popup = outerInstance;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // With lastIndex 999999, the last row is stored and reported as position 999999, not as
        // its index.
        if (popup.dropdown.lastIndex == 999999 && position == popup.dropdown.items.size() - 1) {
            // Example: with five items and lastIndex 999999, tapping position 4 stores 999999 in
            // selectedIndex.
            position = 999999;
        }
        popup.dropdown.selectedIndex = position;
        // The host learns the choice through onScrolled with the dropdown's requestId, before the
        // popup is dismissed.
        popup.dropdown.host.onScrolled(popup.dropdown.requestId, position);
        popup.dismiss();
    }
}
