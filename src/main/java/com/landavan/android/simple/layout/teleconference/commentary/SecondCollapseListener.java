/*
 * When an expanded-mode row's text widget collapses, marks the reply bound to that row as not
 * loaded; SecondExpandListener is its counterpart.
 */
package com.landavan.android.simple.layout.teleconference.commentary;

import com.landavan.android.simple.layout.teleconference.data.MeetingDetail;
import com.landavan.android.simple.layout.teleconference.widget.expandableList.ExpandableTextView;
import com.landavan.android.simple.layout.teleconference.widget.expandableList.OnCollapseListener;

/**
 * 功能描述：文字收起监听
 * <p/>
 */
class SecondCollapseListener implements OnCollapseListener {
    final CommentAdapter adapter;

    SecondCollapseListener(CommentAdapter adapter, MeetingDetail commentary) {
        this.adapter = adapter;
        this.item = commentary;
    }
    /**
     * The reply is fixed at bind time; because rows are recycled, each rebind installs a new
     * listener.
     */
    private final MeetingDetail item;
    @Override
    public void onCollapse(ExpandableTextView view) {
        item.setLoaded(false);
    }
}
