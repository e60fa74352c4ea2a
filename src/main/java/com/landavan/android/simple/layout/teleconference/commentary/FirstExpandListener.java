/*
 * When the text widget of the single collapsed row expands, marks the reply bound to that row as
 * loaded; FirstCollapseListener is its counterpart.
 */
package com.landavan.android.simple.layout.teleconference.commentary;

import com.landavan.android.simple.layout.teleconference.data.MeetingDetail;
import com.landavan.android.simple.layout.teleconference.widget.expandableList.ExpandableTextView;
import com.landavan.android.simple.layout.teleconference.widget.expandableList.OnExpandListener;

/**
 * 功能描述：未展开楼层时文字展开监听
 * <p/>
 */
class FirstExpandListener implements OnExpandListener {

    final CommentAdapter adapter;

    FirstExpandListener(CommentAdapter adapter, MeetingDetail commentary) {
        this.adapter = adapter;
        this.item = commentary;
    }
    /**
     * Fixed when getView binds the row; each rebind creates a new listener for the current reply.
     */
    private final MeetingDetail item;
    @Override
    public void onExpand(ExpandableTextView view) {
        item.setLoaded(true);
    }
}
