/*
 * Runs from the post text's LinkMovementMethod when the tap is not handled as a link. It passes
 * the tapped post and its id to the owning TopicPostsView, then asks AppController to show a popup
 * over the whole display.
 */
package com.landavan.android.simple.layout.teleconference.widget.expandableList;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.layout.teleconference.fmradio.TopicPostsView;
import com.landavan.android.simple.layout.teleconference.util.OnTapOutsideListener;

class ReplyCallback implements OnTapOutsideListener {
    final ForumListAdapter adapter;
    private final ItemViewHolder holder;
    private final int position;

    ReplyCallback(ForumListAdapter adapter,final ItemViewHolder holder,final int position) {
    	this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onTapOutside() {
        ((TopicPostsView) adapter.owner).setPageKey(holder.postId+"");
        ((TopicPostsView) adapter.owner).setSelectedItem(adapter.getPost(position));
        // The PageConfig runs from 0,0 to the full display width and height, so the popup covers
        // the screen with the owner view as its anchor.
        AppController.getInstance().showPopup(1703, adapter.owner,
                new PageConfig(0, 0, AppController.getInstance().displayWidth,
                        AppController.getInstance().displayHeight), null, false);
    }
}
