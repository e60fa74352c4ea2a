/*
 * When a row's expandable text collapses, marks the MeetingSummary at the stored list position as
 * not expanded, keeping the expand state on the data item instead of on the recycled row view.
 */
package com.landavan.android.simple.layout.teleconference.commentary;

import com.landavan.android.simple.layout.teleconference.data.MeetingSummary;
import com.landavan.android.simple.layout.teleconference.widget.expandableList.ExpandableTextView;
import com.landavan.android.simple.layout.teleconference.widget.expandableList.OnCollapseListener;

class CollapseListener implements OnCollapseListener {
    final CommentaryAdapter adapter;
    /**
     * Index into adapter.items, fixed when getView bound the row; the list is read at collapse
     * time, so whichever item sits at this index then is updated.
     */
    private final int position;
    CollapseListener(CommentaryAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onCollapse(ExpandableTextView view) {
        ((MeetingSummary) adapter.items.get(position)).setExpanded(false);
    }
}
