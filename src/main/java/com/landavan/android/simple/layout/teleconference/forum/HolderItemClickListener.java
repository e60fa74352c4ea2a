/*
 * On a meeting list tap, saves the page's scroll offset, stores the tapped StockItem's itemId and
 * code under report key 50401, and marks item 50401 checked.
 */
package com.landavan.android.simple.layout.teleconference.forum;

import android.view.View;
import android.widget.AdapterView;

import com.landavan.android.simple.cache.ReportItem;
import com.landavan.android.simple.cache.ReportItemCache;
import com.landavan.android.simple.layout.teleconference.StockItem;

class HolderItemClickListener implements AdapterView.OnItemClickListener {
    final HolderDetailView owner;

    HolderItemClickListener(HolderDetailView holderDetailView) {
        owner = holderDetailView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Saving first lets onFocusChanged restore the same offset when the page regains focus.
        this.owner.saveScrollPosition();
        // position indexes owner.items directly, so this relies on the list rows matching
        // owner.items one to one and in order.
        ReportItemCache.getInstance().store(50401, new ReportItem(((StockItem) this.owner.items.get(position)).itemId, ((StockItem) this.owner.items.get(position)).getCode(), ""));
        this.owner.setItemChecked(50401, true);
    }
}
