/*
 * On a tap, calls setItemValue with the bound position and 41033, except when the item's icon is
 * the drawable named tzt_infomenulist_more.
 */
package com.landavan.android.simple.tool;

import android.view.View;

import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.ListItem;

class MoreClickListener implements View.OnClickListener {
    final QuoteListAdapter adapter;
    private final ListItem item;
    private final int position;

    MoreClickListener(QuoteListAdapter adapter, ListItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View dv) {
        // The drawable id is resolved by name from the tapped view's context on each tap, and a
        // null view skips the action entirely.
        if (null != dv
                && item.iconResId != QuoteUtils.getDrawableId(dv.getContext(),
                "tzt_infomenulist_more")) {
            adapter.listView.setItemValue(position, 41033);
        }
    }
}
