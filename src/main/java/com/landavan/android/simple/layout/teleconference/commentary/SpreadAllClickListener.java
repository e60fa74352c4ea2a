/*
 * Switches the adapter to show every reply by setting the thread's all-floors-shown flag, then
 * calls notifyDataSetChanged so that getCount and getView take the expanded path.
 */
package com.landavan.android.simple.layout.teleconference.commentary;

import android.view.View;

/**
 * 功能描述：展开所有楼层点击监听
 * <p/>
 */
class SpreadAllClickListener implements View.OnClickListener {
    final CommentAdapter adapter;

    SpreadAllClickListener(CommentAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public void onClick(View view) {
        adapter.thread.setAllFloorsShown(true);
        adapter.notifyDataSetChanged();
    }
}
