/*
 * Opens a reply page for a reply row. It gives the outer adapter's owner, cast to TopicPostsView,
 * the reply id as page key and the tapped reply as selected item, with both set before the popup
 * call. It then shows a popup over that owner sized to the full display width and height. A
 * non-TopicPostsView owner throws ClassCastException.
 */
package com.landavan.android.simple.layout.teleconference.widget.expandableList;

import android.view.View;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.layout.teleconference.fmradio.TopicPostsView;

/** 
 * @ClassName: ReplyClickListener 
 * @Description: 回复评论点击事件
 */
class ReplyClickListener implements View.OnClickListener {
	
	final ReplyListAdapter adapter;
    private final ReplyViewHolder holder;
	private final int position;
	
	ReplyClickListener(ReplyListAdapter adapter, 
			ReplyViewHolder holder, int position) {
		super();
		this.adapter = adapter;

        this.holder = holder;
        this.position = position;
	}

    @Override
    public void onClick(View v) {
		((TopicPostsView)adapter.expandStates.owner).setPageKey(holder.commentId+"");
		((TopicPostsView)adapter.expandStates.owner).setSelectedItem(adapter.getComment(position));
    	// 以弹出方式显示页面1703
    	AppController.getInstance().showPopup(1703, 
    			adapter.expandStates.owner, new PageConfig(0, 0, 
    					AppController.getInstance().displayWidth, 
    					AppController.getInstance().displayHeight),
    					null, false);			
    }
}
