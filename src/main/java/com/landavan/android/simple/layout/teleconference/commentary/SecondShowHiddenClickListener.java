/*
 * Toggles an expanded-mode row's text, then asks the list to rebind so that each row is rebuilt
 * from its reply's stored state.
 */
package com.landavan.android.simple.layout.teleconference.commentary;

import android.view.View;

/**
 * 功能描述：展开楼层时显示/隐藏按钮点击监听
 * <p/>
 */
class SecondShowHiddenClickListener implements View.OnClickListener {
    final CommentAdapter adapter;

    SecondShowHiddenClickListener(CommentAdapter adapter, CommentViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
    private final CommentViewHolder holder;
    @Override
    public void onClick(View view) {
        holder.contentView.toggle();
        // Runs after toggle so that the expand or collapse listener has already updated the reply.
        adapter.notifyDataSetChanged();
    }
}
