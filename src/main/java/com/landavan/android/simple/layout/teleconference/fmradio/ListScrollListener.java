/*
 * Updates the posts view's pullDownEnabled on every scroll callback.
 */
package com.landavan.android.simple.layout.teleconference.fmradio;

import android.widget.AbsListView;

/**
 * 帖子列表滚动监听：只有列表停在顶部时，下拉才展开播放页头部
 */
class ListScrollListener implements AbsListView.OnScrollListener {
    final TopicPostsView owner;

    ListScrollListener(TopicPostsView topicPostsView) {
        owner = topicPostsView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // firstVisibleItem is 0 while any part of the first row is visible, so this is true even
        // before the list is scrolled fully back.
        owner.pullDownEnabled = firstVisibleItem == 0;
    }
}
