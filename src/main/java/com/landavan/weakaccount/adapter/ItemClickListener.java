/*
 * Click handler for one list row: on a tap it passes its stored position, and the AccountItem at
 * that position in the adapter's current list, to the adapter's callback.
 */
package com.landavan.weakaccount.adapter;

import android.view.View;

import com.landavan.weakaccount.data.AccountItem;

// 单个帐户项目的点击事件处理
class ItemClickListener implements View.OnClickListener {
    private final int position;
    
    final AccountListAdapter adapter;

    ItemClickListener(AccountListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onResult(this.position, (AccountItem) adapter.items.get(this.position));
    }
}
