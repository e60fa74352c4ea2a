/*
 * Answers the delete tap by opening a confirmation dialog with id 101323, the id that
 * PostDetailView.onScrolled matches before it calls requestDelete.
 */
package com.landavan.android.simple.layout.teleconference.opinion;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final PostDetailView owner;

    DeleteClickListener(PostDetailView postdetailview) {
        this.owner = postdetailview;
    }

    @Override
    public void onClick(View v) {
        owner.showDialog2(101323, "系统提示", "是否确认删除帖子？", 0);
    }
}
