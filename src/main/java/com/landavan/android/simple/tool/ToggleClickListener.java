/*
 * Maps a row's numeric actionCode to a value set on the list at the bound position.
 */
package com.landavan.android.simple.tool;

import android.view.View;

import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.ListItem;

class ToggleClickListener implements View.OnClickListener {
    final QuoteListAdapter adapter;
    private final ListItem item;
    private final int position;

    ToggleClickListener(QuoteListAdapter adapter, ListItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View dv) {
        if (null != dv) {
            // parseIntOrDefault turns actionCode into an int; a result other than 1155 or 1154
            // makes the tap do nothing.
            int nTzt = QuoteUtils.parseIntOrDefault(item.actionCode);
            // The pairs are 1155 to 1156 and 1154 to 1157.
            if (nTzt == 1155)
                adapter.listView.setItemValue(position, 1156);
            else if (nTzt == 1154)
                adapter.listView.setItemValue(position, 1157);
        }
    }
}
